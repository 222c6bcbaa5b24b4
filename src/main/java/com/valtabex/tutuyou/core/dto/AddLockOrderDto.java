/*
 * Request body for creating a lock order, with the shop, optional meal order, prepaid price,
 * install flag, pickup slot and the pickup person's details. Lombok generates accessors,
 * equals/hashCode and both constructors.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

/** 
 * 添加锁订单
 */
@ApiModel
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddLockOrderDto {
	@ApiModelProperty("地炼厂id")
	private Long shopId;
	@ApiModelProperty("套餐id，没有不传")
	private Long setMealOrderId;
	@ApiModelProperty("付款价，预交费")
	private Double price;
	/**
	 * An Integer rather than a Boolean, so 1 means yes and 0 means no.
	 */
	@ApiModelProperty("是否安装，1是，0否")
	private Integer isInstall;
	/**
	 * Date and time are kept as plain strings in the formats given in the annotations, and nothing
	 * here parses or checks them.
	 */
	@ApiModelProperty("取锁日期 格式 2019-10-30")
	private String takeLockDate;
	@ApiModelProperty("取锁时间 格式 17:00-18:00")
	private String takeLocktime;
	@ApiModelProperty("取锁人，1装货员，2跟车司机")
	private Integer type;
	@ApiModelProperty("取锁人姓名")
	private String name;
	@ApiModelProperty("电话")
	private String phone;
	@ApiModelProperty("车牌号")
	private String carNumber;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
