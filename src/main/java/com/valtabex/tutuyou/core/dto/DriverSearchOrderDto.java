/*
 * Holds the filter and sort criteria a driver sends when searching cargo orders. Weights and
 * deposit are Strings, so any numeric parsing is left to the code that reads them.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel
@Data
@AllArgsConstructor	
@NoArgsConstructor
public class DriverSearchOrderDto {

	@ApiModelProperty("1 全国货源，2订阅货源")
	private Integer type;
	@ApiModelProperty("始发地")
	private String startCity;
	@ApiModelProperty("目的地")
	private String endCity;
	@ApiModelProperty("司机保证金")
	private String driverDeposit;
	@ApiModelProperty("介质种类")
	private String mediumType;
	@ApiModelProperty("最小重量")
	private String minWeight;
	@ApiModelProperty("最大重量")
	private String maxWeight;
	/**
	 * Values are numeric codes kept in a String.
	 */
	@ApiModelProperty("0默认排序，1离我最近，2装货最晚，3装货最早")
	private String sort;
	/**
	 * By its description, needed only when sort is 1, nearest to me.
	 */
	@ApiModelProperty("排序 离我最近 需要传司机坐标")
	private String coordinate;
	
}
