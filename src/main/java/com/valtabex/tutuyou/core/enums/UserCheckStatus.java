package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 用户认证状态
 */
public enum UserCheckStatus implements CommonEnum {
	WEITIJIAO(0, "未认证"),
	YITIJIAO(1, "认证中"),
	YISHENHE(2, "已认证"),
	WEITONGGUO(3, "未通过");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	UserCheckStatus(Integer value, String name) {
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
