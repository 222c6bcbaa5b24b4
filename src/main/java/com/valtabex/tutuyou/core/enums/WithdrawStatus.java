package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 提现状态 0:已提交，1处理中，2：已完成
 */
public enum WithdrawStatus implements CommonEnum {
	YITIJIAO(0, "已提交"),
	CHULIZHONG(1, "处理中"),
	YIWANCHENG(2, "已完成");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	WithdrawStatus(Integer value, String name) {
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
