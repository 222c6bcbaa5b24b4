/*
 * Abstract base DTO holding an id plus creator fields that carry @JsonIgnore, so Jackson skips
 * them when reading or writing JSON.
 */
package com.valtabex.tutuyou.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.apache.commons.lang3.builder.ToStringBuilder;

@ApiModel
@Data
public abstract class BaseDto {
	@ApiModelProperty("id")
	protected Long id;
	@ApiModelProperty("创建人")
	@JsonIgnore
	protected String createBy;
	@JsonIgnore
	protected Long userId;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
