/*
 * One renewal record for a package: its name, rent, amount paid and the period it covers. Lombok
 * builds the accessors and constructors, and equality ignores BaseVo fields.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 续费记录
 */
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
@EqualsAndHashCode(callSuper=false)
public class RenewalsVo extends BaseVo{
	@ApiModelProperty(value="套餐名称")
	private String name;
	
	@ApiModelProperty(value="租费")
	private Double rent;
	
	
	@ApiModelProperty(value="支付费用")
	private Double price;
	
	/**
	 * Both period times serialize to minute precision in UTC+8, whatever the server's zone.
	 */
	@ApiModelProperty(value="开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date startTime;
	
	
	@ApiModelProperty(value="结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date endTime;
}
