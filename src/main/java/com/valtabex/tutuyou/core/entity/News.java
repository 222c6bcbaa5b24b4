/*
 * Carries one news item's text, link, publisher and dates; Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.valtabex.tutuyou.core.entity;

import lombok.Data;

import java.util.Date;

/**
 * 新闻: built by NewsUtil
 */
@Data
public class News {
	private String publisher;
	private Boolean isDeleted;
	private String link;
	private Date publishDate;
	private String title;
	private String content;
	private Integer status;
	private Date createTime;
}
