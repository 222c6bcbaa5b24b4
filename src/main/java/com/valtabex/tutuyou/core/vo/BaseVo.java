/*
 * Abstract parent of the VOs here, supplying the shared id and creation time together with a
 * reflection-based toString.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * VO 基类
 */
@ApiModel()
@Data
public abstract class BaseVo {

	@ApiModelProperty(value = "id")
	protected Long id;

	/**
	 * Serialized as year-month-day hour:minute in GMT+08:00, so seconds are dropped and output
	 * does not depend on the server's time zone.
	 */
	@ApiModelProperty(value = "创建时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	protected Date createTime;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
