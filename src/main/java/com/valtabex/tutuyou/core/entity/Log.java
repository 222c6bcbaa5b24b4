package com.valtabex.tutuyou.core.entity;

import lombok.Data;

import java.util.Date;

/**
 * 日志 (element of Global.logQueue)
 */
@Data
public class Log {
	private String content;
	private Date createTime;
}
