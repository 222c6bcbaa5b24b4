package com.valtabex.tutuyou.core.utils;

/**
 * 枚举公共接口: the server sends each enum as {"value": n, "name": "..."}
 */
public interface CommonEnum {

	Integer getValue();

	String getName();
}
