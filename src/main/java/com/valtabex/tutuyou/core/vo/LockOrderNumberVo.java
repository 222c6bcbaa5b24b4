package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes the six counts in declaration order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LockOrderNumberVo extends BaseVo{

	@ApiModelProperty("待认领数量")
	private Long claimNumber;
	
	@ApiModelProperty("待安装数量")
	private Long installNumber;
	
	@ApiModelProperty("待退租数量")
	private Long returnNumber;
	
	@ApiModelProperty("使用中数量")
	private Long useNumber;
	
	@ApiModelProperty("已完成")
	private Long finishNumber;
	
	@ApiModelProperty("投诉")
	private Long complaintNumber;
}
