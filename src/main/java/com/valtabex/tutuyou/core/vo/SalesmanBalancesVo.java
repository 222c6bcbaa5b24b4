/*
 * Salesman wallet summary: available balance, lifetime income and spending, plus the itemised bill
 * entries behind them. Equality ignores BaseVo fields.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.utils.CustomerDoubleSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
@EqualsAndHashCode(callSuper=false)
public class SalesmanBalancesVo  extends BaseVo {
	
	/**
	 * Only the balance goes through CustomerDoubleSerialize; income and expenditure use Jackson's
	 * default number output.
	 */
	@JsonSerialize(using=CustomerDoubleSerialize.class )
	@ApiModelProperty(value="可用余额")
	private Double balances;
	
	@ApiModelProperty(value="累计收入")
	private Double income;
	
	@ApiModelProperty(value="累计支出")
	private Double expenditure;
	
	@ApiModelProperty(value="收入支出明细")
	private List<BillDetailVo> billDetailVos;
}
