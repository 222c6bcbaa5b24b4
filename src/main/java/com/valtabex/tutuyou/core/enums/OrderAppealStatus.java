package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 申诉投诉状态
 */
public enum OrderAppealStatus implements CommonEnum {
	SHENQINGZHONG(1, "申请中"),
	TONGGUO(2, "已通过"),
	JUJUE(3, "已拒绝"),
	QUXIAO(4, "已撤销");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	OrderAppealStatus(Integer value, String name) {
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
