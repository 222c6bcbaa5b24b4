/*
 * Describes a package renewal: its name, its rent, a separate amount to pay, and a covered period
 * whose start and end stay unparsed strings; equality ignores BaseDto fields.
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
public class RenewalsDto extends BaseDto{

	@ApiModelProperty("套餐名称")
	private String name;

	@ApiModelProperty("租费")
	private Double rent;

	@ApiModelProperty("支付费用")
	private Double price;
	
	@ApiModelProperty("开始时间 时间格式yyyy-MM-dd HH:mm")
	private String startTime;
	
	@ApiModelProperty("结束时间 时间格式yyyy-MM-dd HH:mm")
	private String endTime;
}
