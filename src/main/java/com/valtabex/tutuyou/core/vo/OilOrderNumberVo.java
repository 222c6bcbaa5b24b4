/*
 * Holds status counts for two services, oil hauling and lock rental, as boxed Longs that stay null
 * until set; Lombok generates the members.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-args constructor takes its parameters in field order, so reordering fields breaks
 * positional callers.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class OilOrderNumberVo extends BaseVo {

	/**
	 * Counts two states, awaiting acceptance and awaiting confirmation, together.
	 */
	@ApiModelProperty(value = "拉油 待接单，待确认")
	private Long waitNumber;	
	@ApiModelProperty(value = "拉油 已接单")
	private Long receiveNumber;	
	@ApiModelProperty(value = "拉油 进行中")
	private Long conductNumber;
	@ApiModelProperty(value = "拉油 已完成")
	private Long finishNumber;
	@ApiModelProperty(value = "拉油 投诉")
	private Long complaintNumber;
	
	@ApiModelProperty(value = "租锁 待认领数量")
	private Long lockClaimNumber;
	@ApiModelProperty(value = "租锁 待退租数量")
	private Long lockReturnNumber;	
	@ApiModelProperty(value = "租锁 使用中数量")
	private Long lockUseNumber;
	@ApiModelProperty(value = "租锁 已完成数量")
	private Long lockFinishNumber;
	@ApiModelProperty(value = "租锁 投诉数量")
	private Long lockComplaintNumber;
	
}
