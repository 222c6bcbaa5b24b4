/*
 * Account balance figures returned to the client: total available and withdrawable amounts as
 * Double, and frozen funds as BigDecimal, each written by a custom Jackson serializer matching its
 * type.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.utils.CustomerBigDecimalSerialize;
import com.valtabex.tutuyou.core.utils.CustomerDoubleSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BalancesVo {
	@ApiModelProperty(value = "可用余额")
	@JsonSerialize(using=CustomerDoubleSerialize.class)
	private Double balances;

	@ApiModelProperty(value = "可提现余额")
	@JsonSerialize(using=CustomerDoubleSerialize.class)
	private Double outBalance;
	/**
	 * Typed as BigDecimal rather than Double like the two fields above, so it needs the BigDecimal
	 * serializer instead.
	 */
	@ApiModelProperty(value = "已冻结的钱")
	@JsonSerialize(using=CustomerBigDecimalSerialize.class)
	private BigDecimal frozenMoney;

}
