package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 剪锁申请状态
 */
public enum AppayStatus implements CommonEnum {
	WEISHENQING(1, "未申请"),
	YISHENQING(2, "已申请"),
	TONGGUO(3, "已通过");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	AppayStatus(Integer value, String name) {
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
