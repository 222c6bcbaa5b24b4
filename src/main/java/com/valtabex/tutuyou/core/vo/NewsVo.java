/*
 * Carries one news article for the API, with title, body, publish date, publisher, source link and
 * publication status; Lombok supplies the accessors and both constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "新闻主体")
public class NewsVo extends BaseVo {
	/**
	 * 标题
	 */
	@ApiModelProperty(value = "新闻标题")
	private String title;
	/**
	 * 内容
	 */
	@ApiModelProperty(value = "新闻内容")
	private String content;
	/**
	 * 发布时间
	 */
	@ApiModelProperty(value = "发布时间")
	private Date publishDate;
	/**
	 * 发布人
	 */
	@ApiModelProperty(value = "发布人")
	private String publisher;
	/**
	 * 原文链接
	 */
	@ApiModelProperty(value = "原文链接")
	private String link;

	/**
	 * Boxed Integer, so status may be null as well as 0 or 1.
	 */
	@ApiModelProperty(value = "状态 0 未发布  1 发布")
	private Integer status;
}
