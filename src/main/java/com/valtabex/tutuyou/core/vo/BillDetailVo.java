/*
 * A single bill line: a description, an amount, the related order number and whether it is income
 * or expense.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.BillDetailType;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BillDetailVo extends BaseVo {
    
	@ApiModelProperty(value="说明")
	private String name;

	@ApiModelProperty(value="价格")
	private Double price;

	@ApiModelProperty(value="订单编号")
	private String orderNo;

	/**
	 * The enum stands for the documented codes, where 1 is income and 2 is expense.
	 */
	@ApiModelProperty(value="1收入，2支出")
	private BillDetailType type;
}
