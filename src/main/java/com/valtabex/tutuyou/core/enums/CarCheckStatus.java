package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 审核状态
 */
public enum CarCheckStatus implements CommonEnum {
	WEITIJIAO(0, "未提交"),
	YITIJIAO(1, "审核中"),
	YISHENHE(2, "已认证"),
	WEITONGGONG(3, "未通过");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	CarCheckStatus(Integer value, String name) {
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
