/*
 * Holds one lock reading as fifteen fields, all strings except the deletion flag and creation
 * time; Lombok's @Data generates their getters, setters, equals, hashCode and toString.
 */
package com.valtabex.tutuyou.core.entity;

import lombok.Data;

import java.util.Date;

/**
 * 锁数据: decoded by LockUtil.decodeLockData
 */
@Data
public class LockData {
	private Boolean isDeleted;
	private Date createTime;
	private String in1;
	private String in2;
	private String in3;
	private String in4;
	private String left1;
	private String left2;
	private String left3;
	private String left4;
	private String right1;
	private String right2;
	private String right3;
	private String right4;
	private String mainLockStatus;
}
