/*
 * Recharge offer sent to clients: the original price and the discounted current price, on top of
 * the shared fields from BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**   
 * 充值折扣vo
 */
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
public class RechargeDiscountVo extends BaseVo {
	
	
	@ApiModelProperty(value="原价")
	private Double originalPrice;
	
	
	@ApiModelProperty(value="现价")
	private Double currentPrice;
}
