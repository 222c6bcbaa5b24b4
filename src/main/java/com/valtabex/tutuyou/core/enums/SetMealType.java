package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 套餐类型
 */
public enum SetMealType implements CommonEnum {
	YUEZU(1, "月租"),
	JIZU(2, "季租"),
	BANNIANZU(3, "半年租"),
	YINIANZU(4, "一年租");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	SetMealType(Integer value, String name) {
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
