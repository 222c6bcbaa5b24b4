package com.valtabex.tutuyou.core.enums;

import com.valtabex.tutuyou.core.utils.CommonEnum;

/**
 * 消息类型
 */
public enum MessageType implements CommonEnum {
	DINGDAN(1, "订单消息"),
	BAOJING(2, "报警消息"),
	PINGLUN(3, "评论消息"),
	GONGGAO(4, "公告消息");

	private final Integer value;
	/** The label; public, so that Kotlin's `.name` reads it (the screens show it), not the constant's name. */
	public final String name;

	MessageType(Integer value, String name) {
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
