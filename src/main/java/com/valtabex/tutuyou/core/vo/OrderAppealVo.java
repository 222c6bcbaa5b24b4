/*
 * Carries one appeal or complaint about an order, its review status and the reply it received,
 * with Lombok-generated accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.OrderAppealStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 订单申诉
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class OrderAppealVo extends BaseVo {

	/**
	 * A raw Integer where, per the Swagger text, 1 means appeal and 2 means complaint; other
	 * values are not rejected here.
	 */
	@ApiModelProperty(value = "1 申诉，2投诉")
	private Integer type;
	@ApiModelProperty(value = "申诉，投诉原因")
	private String content;
	/**
	 * Several image references are joined into one string with commas, so readers must split on
	 * ','.
	 */
	@ApiModelProperty(value = "多张图片用,号拼接")
	private String images;
	@ApiModelProperty(value = " 1 申请中，2通过，3拒绝，4取消")
	private OrderAppealStatus status;
	/**
	 * Per the Swagger text, weight and price apply only to complaints.
	 */
	@ApiModelProperty(value = "投诉 缺失重量")
	private String weight;
	@ApiModelProperty(value = "投诉 补偿的钱数")
	private Double price;
	@ApiModelProperty(value = "回复")
	private String reply;
	/**
	 * Jackson writes this minute-precision value in the UTC+8 zone, so a reply at 02:30 UTC is
	 * shown as 10:30.
	 */
	@ApiModelProperty(value = "回复时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date replyTime;

}
