/*
 * Request for drivers to grab an order, naming the order, main and deputy drivers and the vehicle
 * by id, without inherited BaseDto fields.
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
public class GrabSingleDto {

	@ApiModelProperty("订单id")
	private Long orderId;
	@ApiModelProperty("主司机id")
	private Long mainDriverId;
	@ApiModelProperty("副司机id")
	private Long deputyDriverId;
	@ApiModelProperty("车辆id")
	private Long carId;
}
