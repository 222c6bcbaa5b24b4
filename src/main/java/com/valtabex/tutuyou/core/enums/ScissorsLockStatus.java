package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 剪锁申请审核状态
 */
public enum ScissorsLockStatus implements CommonEnum {
	SHENHEZHONG(1, "审核中"),
	WEITONGGUO(2, "未通过"),
	YITONGGUO(3, "已通过");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	ScissorsLockStatus(Integer value, String name) {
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
