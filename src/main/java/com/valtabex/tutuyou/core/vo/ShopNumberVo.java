/*
 * Pairs an employee count with a store count in one object, using Lombok-generated accessors and
 * constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShopNumberVo {
	@ApiModelProperty(value = "员工数量")
	private Integer userNumber;
	@ApiModelProperty(value = "门店数量")
	private Integer shopNumber;

}
