package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 用户类型
 */
public enum UserType implements CommonEnum {
	JIAYOUZHAN_LAOBAN(1, "加油站老板"),
	JIAYOUZHAN_GUANLI(2, "加油站管理员"),
	CHE_LAOBAN(3, "车老板"),
	CHE_SIJI(4, "司机"),
	YEWUYUAN(5, "业务员");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	UserType(Integer value, String name) {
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
