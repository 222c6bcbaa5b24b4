package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 租锁订单状态
 */
public enum LockOrderStatus implements CommonEnum {
	WEIZHIFU(1, "未支付"),
	YIZHIFU(2, "已支付"),
	TUIKUANZHONG(3, "退款中"),
	YITUIKUAN(4, "已退款"),
	DAIANZHUANG(5, "待安装"),
	SHIYONGZHONG(6, "使用中"),
	TUIZUZHONG(7, "退租中"),
	BEISHENSU(8, "被申诉"),
	DAIJIAOFEI(9, "待缴费"),
	YIQUXIAO(10, "已取消"),
	YIWANGCHENG(11, "已完成");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	LockOrderStatus(Integer value, String name) {
		this.value = value;
		this.name = name;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public String getName() {
		return name;
	}
}
