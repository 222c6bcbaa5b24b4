/*
 * Result codes a response carries: 1000 for success and 9999 for failure, each with a Chinese
 * message.
 */
package com.valtabex.tutuyou.core.utils;

/**
 * 全局返回码 (see GlobalReponse.code)
 */
public enum GlobalReponseResultEnum {
	SUCCESS(1000, "操作成功"),
	FAIL(9999, "操作失败");

	private final Integer code;
	private final String message;

	GlobalReponseResultEnum(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
