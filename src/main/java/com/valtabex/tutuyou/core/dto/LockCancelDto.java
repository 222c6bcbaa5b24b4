/*
 * Appeal request for an order, with appeal reason ids and evidence images each packed into one
 * comma-joined string.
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
public class LockCancelDto {

	@ApiModelProperty("订单id")
	private Long orderId;
	@ApiModelProperty("申诉理由ids，多个用逗号拼接")
	private String ids;
	@ApiModelProperty("凭证，多个用逗号拼接")
	private String images;
}
