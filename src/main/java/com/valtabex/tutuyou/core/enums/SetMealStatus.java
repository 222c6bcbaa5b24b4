package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 套餐订单状态
 */
public enum SetMealStatus implements CommonEnum {
	WEIZHIFU(1, "未支付"),
	YIZHIFU(2, "已支付"),
	TUIKUANZHONG(3, "退款中"),
	YITUIKUAN(4, "已退款");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	SetMealStatus(Integer value, String name) {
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
