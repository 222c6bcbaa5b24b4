package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 收货状态
 */
public enum OrderGoodsStatus implements CommonEnum {
	SHOUHUOZHONG(1, "收货中"),
	YISHOUHUO(2, "已收货"),
	WEISHOUHUO(3, "未收货");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	OrderGoodsStatus(Integer value, String name) {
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
