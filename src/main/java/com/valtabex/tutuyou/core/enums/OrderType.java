package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 订单类型
 */
public enum OrderType implements CommonEnum {
	OIL_ORDER(1, "运油订单"),
	LOCK_ORDER(2, "租锁订单"),
	SETMEAL_ORDER(3, "套餐订单");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	OrderType(Integer value, String name) {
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
