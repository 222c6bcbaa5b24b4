package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 业务员锁单状态
 */
public enum SalesmanLockStatus implements CommonEnum {
	DAIRENLING(1, "待认领"),
	DAIANZHUANG(2, "待安装"),
	DAITUIZU(3, "待退租"),
	ZUYONGZHONG(4, "租用中"),
	YIANZHUANG(5, "已安装"),
	YITUISUO(6, "已退锁");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	SalesmanLockStatus(Integer value, String name) {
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
