/*
 * Holds what a client sends to place an oil-hauling order: address id, distance, loading time,
 * lock choice, deposit, note, expected freight, weight and medium type.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel
@NoArgsConstructor
@AllArgsConstructor
public class OrderDto {
	
	@ApiModelProperty("地址id")
	private Long orderAddressId;
	
	@ApiModelProperty("运输距离")
	private String distance;
	
	/**
	 * The time stays a string in the stated pattern; nothing here parses or validates it.
	 */
	@ApiModelProperty("装油时间,时间格式yyyy-MM-dd HH:mm")
	private String loadOilTime;
	
	@ApiModelProperty("是否领锁，0否，1是")
	private Integer isLock;
	
	@ApiModelProperty("司机保证金")
	private Double driverDeposit;
	
	@ApiModelProperty("捎句话")
	private String remark;
	
	@ApiModelProperty("期望运费")
	private Double price;
	
	@ApiModelProperty("装油重量")
	private String weight;
	
	@ApiModelProperty("介质种类")
	private String mediumType;
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
