package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 运油订单状态: name is the gas-station owner's label, driverName the driver's
 */
public enum OrderStatus implements CommonEnum {
	WEIZHIFU(1, "未支付", "未支付"),
	YIZHIFU(2, "已支付", "已支付"),
	TUIKUANZHONG(3, "退款中", "退款中"),
	YITUIKUAN(4, "已退款", "已退款"),
	DAIJIESHOU(5, "待接单", "待确认"),
	YIJIEDAN(6, "已接单", "待装车"),
	ZHUANGCHEZHONG(7, "装车中", "装车中"),
	YUNSHUZHONG(8, "运输中", "运输中"),
	SHENSUSHENHEZHONG(9, "申诉审核中", "申诉审核中"),
	TOUSUSHENHEZHONG(10, "投诉审核中", "投诉审核中"),
	SHENSUTONGGUO(11, "申诉通过", "申诉通过"),
	DAIPINGJIA(12, "待评价", "待评价"),
	YIPINGJIA(13, "已评价", "已完成"),
	YIJIEDANQUXIAO(14, "已接单取消", "已接单取消"),
	ZHUANGCHEZHONGQUXIAO(15, "装车中取消", "装车中取消"),
	QUXIAODINGDAN(16, "已取消", "已取消");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;
	private final String driverName;

	OrderStatus(Integer value, String name, String driverName) {
		this.value = value;
		this.name = name;
		this.driverName = driverName;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDriverName() {
		return driverName;
	}
}
