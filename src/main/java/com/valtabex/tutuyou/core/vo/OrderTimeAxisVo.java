/*
 * Holds the text of one time-axis entry, with Lombok-generated accessors and constructors, and
 * extends BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 时间轴
 * 
 */
@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class OrderTimeAxisVo extends BaseVo {

	@ApiModelProperty("内容")
	private String name;// 内容
}
