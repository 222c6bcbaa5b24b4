/*
 * Address request body holding province, city, region, street detail and a default flag. The
 * all-args constructor that Lombok generates covers only the fields declared here.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddressDto extends BaseDto{
	
	@ApiModelProperty("省")
	private String province;
	@ApiModelProperty("市")
	private String city;
	@ApiModelProperty("区")
	private String region;
	@ApiModelProperty("详细地址")
	private String address;
	/**
	 * This is a Boolean wrapper, so the value stays null when the flag is not sent.
	 */
	@ApiModelProperty("是否默认地址")
	private Boolean isDefault;
	
}
