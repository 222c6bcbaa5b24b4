/*
 * Holds an order's loading (start) and unloading (end) addresses as plain strings: province, city,
 * region, street, detail address, contact name, phone and coordinate for each end. Lombok
 * generates accessors, equals/hashCode/toString, a no-arg constructor and an all-args constructor
 * whose parameters follow the field order below.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderAddressVo extends BaseVo {

	@ApiModelProperty(value = "始发地省")
	private String startProvince;
	/**
	 * The Swagger text says the city name always carries the 市 suffix, but nothing here checks it.
	 */
	@ApiModelProperty(value = "始发地城市，统一带市")
	private String startCity;
	@ApiModelProperty(value = "始发地区")
	private String startRegion;
	@ApiModelProperty(value = "始发地街道")
	private String startStreet;
	@ApiModelProperty(value = "装货详细地址")
	private String loadDetailAddress;
	@ApiModelProperty(value = "装货联系人")
	private String loadName;
	@ApiModelProperty(value = "装货手机号")
	private String loadPhone;
	/**
	 * The coordinate is kept as a single string, and its format is not validated here.
	 */
	@ApiModelProperty(value = "装货地址坐标")
	private String loadCoordinate;
	@ApiModelProperty(value = "目的地省")
	private String endProvince;
	@ApiModelProperty(value = "目的地城市，统一带市")
	private String endCity;
	@ApiModelProperty(value = "目的地区")
	private String endRegion;
	@ApiModelProperty(value = "目的地街道")
	private String endStreet;
	@ApiModelProperty(value = "卸货详细地址")
	private String unloadDetailAddress;
	@ApiModelProperty(value = "卸货联系人")
	private String unloadName;
	@ApiModelProperty(value = "卸货手机号")
	private String unloadPhone;
	@ApiModelProperty(value = "卸货地址坐标")
	private String unloadCoordinate;

}
