/*
 * Describes one withdrawal record returned to clients: a remark, the amount and its processing
 * status, on top of the shared BaseVo fields. Lombok supplies the accessors, constructors and
 * toString. Equality ignores the BaseVo fields because callSuper is false.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.WithdrawStatus;
import com.valtabex.tutuyou.core.utils.CustomerBigDecimalSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class WithdrawHistoryVo extends BaseVo {

	@ApiModelProperty("说明")
	private String remark;
	
	/**
	 * Uses the same serializer as the user's balance, so both money fields are written the same
	 * way.
	 */
	@ApiModelProperty("提现金额")
	@JsonSerialize(using = CustomerBigDecimalSerialize.class)
	private BigDecimal amount;
	
	@ApiModelProperty("提现状态  0:已提交，1处理中，2：已完成")
	private WithdrawStatus status;
	
}
