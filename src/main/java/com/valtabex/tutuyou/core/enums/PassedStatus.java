package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 审核结果
 */
public enum PassedStatus implements CommonEnum {
	WEISHENHE(0, "未审核"),
	TONGGUO(1, "已通过"),
	JUJUE(2, "已拒绝"),
	QUXIAO(3, "已取消");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	PassedStatus(Integer value, String name) {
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
