/*
 * Holds one set-meal order's details for JSON output, combining the plan's type, status, pricing
 * and order number with deduction details, renewal flags and the active period.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.SetMealStatus;
import com.valtabex.tutuyou.core.enums.SetMealType;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * Lombok generates accessors, both constructors, and equals/hashCode over only the fields declared
 * here, so BaseVo's fields are left out of equality.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SetMealOrderVo extends BaseVo {
	private SetMealType type;
	private SetMealStatus status;
	
	@ApiModelProperty(value = "扣款状态，1有扣款，2没有扣款")
    private Integer deductionStatus;
	@ApiModelProperty(value = "是否显示一键续租按钮，0不显示，1显示")
	private Integer isShow;
	@ApiModelProperty(value = "是否绑定租锁订单，0没有绑定，1绑定")
	private Integer isLockOrder;
	@ApiModelProperty(value = "套餐名称")
	private String name;
	@ApiModelProperty(value = "租费")
	private Double rent;
	@ApiModelProperty(value = "押金")
	private Double deposit;
	@ApiModelProperty(value = "总价格")
	private Double totalPrice;
	@ApiModelProperty(value = "扣费详情 当deductionStatus状态是1时，此字段有值")
    private DeductionVo deductionVo;
	@ApiModelProperty(value = "订单编号")
	private String orderNo;
	/**
	 * Both dates are written in UTC+8, so an instant at midnight UTC appears with hour 08.
	 */
	@JsonFormat(timezone = "GMT+08:00", pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty(value = "开通时间")
    private Date startTime;
	@JsonFormat(timezone = "GMT+08:00", pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "结束时间")
    private Date endTime;
	
	@ApiModelProperty(value = "是否过期")
    private Integer isExpire;
	/**
	 * Kept as text rather than a number, so clients receive it as a string.
	 */
	@ApiModelProperty("到期天数")
	private String endDay;
}
