package com.valtabex.tutuyou.core.utils;

import java.util.UUID;

public class UUIDUtil {

	/** a random UUID without dashes */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
