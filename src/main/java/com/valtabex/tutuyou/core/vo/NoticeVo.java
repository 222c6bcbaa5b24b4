/*
 * Carries one notice for API clients: title, body, images, click count, author name and avatar,
 * and the publish time in two forms. Lombok generates accessors and both constructors, and Jackson
 * controls how the date is written.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "消息")
public class NoticeVo extends BaseVo {
	
	@ApiModelProperty(value = "标题")
	private String title;
	@ApiModelProperty(value = "内容")
	private String content;
	/**
	 * Several images share this one string, joined by commas, so readers must split it themselves.
	 */
	@ApiModelProperty(value = "图片，多张用逗号拼接")
	private String images;
	@ApiModelProperty(value = "封面图")
	private String coverImage;
	@ApiModelProperty(value = "点击次数")
	private Integer clickNumber;
	@ApiModelProperty(value = "用户名")
	private String name;
	@ApiModelProperty(value = "头像")
	private String headImage;
	
	/**
	 * The pattern writes only the day in GMT+08:00, so the time of day is dropped from the JSON
	 * output.
	 */
	@ApiModelProperty(value = "发布时间")
	@JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+08:00")
	private Date createTime;
	
	/**
	 * Nothing here derives this from createTime, so whoever builds the object must fill it.
	 */
	@ApiModelProperty(value = "发布时间：安卓使用")
	private String createTimeStr;

	@Override
	public String toString() {
		// Overrides the toString that @Data would generate and lists the fields by reflection
		// instead.
		return ToStringBuilder.reflectionToString(this);
	}

}
