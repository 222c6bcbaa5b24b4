package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LockSetMealOrderVo extends BaseVo{
	
	@ApiModelProperty("1有套餐，0没有套餐")
	private Integer isSetMeal;
	
	@ApiModelProperty("套餐名称")
	private String name;
	
	@ApiModelProperty("租费")
	private Double rent;
	
	@ApiModelProperty("押金")
	private Double deposit;
	
	@ApiModelProperty("订单编号")
	private String orderNo;
	
	@ApiModelProperty("开通时间")
	private Date orderTime;
	
	/**
	 * Serialized as text in the GMT+08:00 zone, whatever the server's zone.
	 */
	@ApiModelProperty("结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
	private Date endTime;
	
	@ApiModelProperty("是否过期")
	private Integer isExpire;

}
