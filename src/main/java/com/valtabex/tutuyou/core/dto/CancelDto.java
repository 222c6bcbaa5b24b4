/*
 * Holds an order cancellation: which side cancels, the freight, the deducted and refunded amounts,
 * a reason and images.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel
@Data
@AllArgsConstructor	
@NoArgsConstructor
public class CancelDto extends BaseDto{

	@ApiModelProperty("1用户端取消，2司机端取消")
	private Integer type;
	@ApiModelProperty("订单运费")
	private Double price;
	@ApiModelProperty("应扣金额")
	private Double deductPrice;
	@ApiModelProperty("退款金额")
	private Double returnPrice;
	@ApiModelProperty("取消原因")
	private String cancel;
	@ApiModelProperty("图片，多张逗号拼接")
	private String images;
}
