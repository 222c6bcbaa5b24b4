/*
 * Names which kind of payment is being made, one of seven numbered cases, and the amount; equality
 * ignores fields inherited from BaseDto.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayDto extends BaseDto{

	@ApiModelProperty("1拉油订单支付，2租锁订单支付，3租锁订单待缴费，4购买套餐，5套餐续租和补缴押金，6充值押金，7充值")
	private Integer type;

	@ApiModelProperty("支付金额")
	private Double payPrice;
}
