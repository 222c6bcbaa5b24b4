/*
 * Holds app-wide static settings: hashing parameters, page size, a sort-type label map, and a
 * shared log queue with its run flag, sleep interval and per-save batch size.
 */
package com.valtabex.tutuyou.core.utils;

import com.valtabex.tutuyou.core.entity.Log;
import com.google.common.collect.Maps;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 全局静态变量
 */
public class Global {

	/**
	 * Hash算法
	 */
	public static final String HASH_ALGORITHM = "SHA-1";

	/**
	 * Hash迭代次数
	 */
	public static final int HASH_INTERATIONS = 1024;

	/**
	 * Hash Salt SIZE
	 */
	public static final int SALT_SIZE = 8;

	/**
	 * 页面大小
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 权限开启标识
	 */
	public static final boolean RIGHT_ENABLE = true;

	/**
	 * 按照哪一个字段排序
	 */
	private static Map<String, String> sortTypes = Maps.newLinkedHashMap();

	static {
		// The linked map keeps insertion order; "auto" is the only entry registered here.
		sortTypes.put("auto", "自动");
	}

	/**
	 * 日志记录队列
	 */
	public static Queue<Log> logQueue = new LinkedList<Log>();

	/**
	 * 日志队列执行标识
	 */
	public static boolean LOG_THREAD_RUN = false;

	/**
	 * 日志队列执行间隔(ms)   10秒钟记录一次日志
	 */
	public static long LOG_THREAD_SLEEP_TIME = 1000 * 10;

	/**
	 * 一次性保存的数据条数
	 */
	public static int SAVE_COUNT = 1000;

}
