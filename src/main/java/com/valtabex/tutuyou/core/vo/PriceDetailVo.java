/*
 * Fee breakdown returned when an order is cancelled: freight, the deducted or compensated amount,
 * the refund, and the reason, images, review result and time of cancellation. Lombok supplies the
 * accessors and both constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 取消订单时的费用数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "取消订单相关数据")
public class PriceDetailVo {

	@ApiModelProperty(value = "订单运费")
	private Double price;

	@ApiModelProperty(value = "应扣金额或者赔偿金额")
	private Double deductPrice;

	@ApiModelProperty(value = "退款金额")
	private Double returnPrice;

	@ApiModelProperty(value = "比例")
	private String ratio;

	@ApiModelProperty(value = "取消原因")
	private String cancel;

	@ApiModelProperty(value = "图片")
	private String images;
	
	/**
	 * Tells whether deductPrice is paid to the user or taken from them; 3 means a full refund.
	 */
	@ApiModelProperty(value = "1补偿，2扣除，3全额退款")
	private Integer type;
	
	@ApiModelProperty(value = "1用户取消，2用户申诉取消，3司机取消，4用户待接单取消")
	private Integer cancelType;
	
	@ApiModelProperty(value = "审核结果")
	private String examineResult;
	
	@ApiModelProperty(value = "取消原因时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
	protected Date cancelTime;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
