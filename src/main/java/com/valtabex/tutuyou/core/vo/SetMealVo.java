/*
 * Describes one set-meal plan by its name, rent, deposit, rental-period type and total price, with
 * Lombok-generated accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.SetMealType;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The equals and hashCode generated here skip the fields inherited from BaseVo.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SetMealVo extends BaseVo{
	@ApiModelProperty(value = "套餐名称")
	private String name;
	@ApiModelProperty(value = "租费")
	private Double rent;
	@ApiModelProperty(value = "押金")
	private Double deposit;
	@ApiModelProperty(value = "1月租，2季租，3半年租，4一年组")
	private SetMealType type;
	@ApiModelProperty(value = "总价格")
	private Double totalPrice;

}
