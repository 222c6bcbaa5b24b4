package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LockOrderConfigVo extends BaseVo{

	@ApiModelProperty("租锁订单预交费")
	private Double prepayment;
	
	@ApiModelProperty("租锁订单计时收费")
	private Double timePrice;
	
	@ApiModelProperty("计时单价单位")
	private String timePriceUnit;
	
	@ApiModelProperty("租锁订单安装费")
	private Double installPrice;
	
	@ApiModelProperty("1有套餐，0没有套餐")
	private Integer isSetMeal;
	
	@ApiModelProperty("套餐名称")
	private String setMealName;
	
	@ApiModelProperty("套餐id")
	private Long setMealId;
	
		/**
		 * This field has no private modifier, so same-package code can reach it directly; Lombok
		 * still generates its accessors.
		 */
		@ApiModelProperty("取锁日期")
		List<DeliveryTimeVo> deliveryTimeVos; 
}
