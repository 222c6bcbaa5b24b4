/*
 * Carries a request to cut the lock on an order, with the chosen reason label, a note and
 * comma-joined photos; with no base class, @Data equality covers all four fields.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScissorLockDto {

	@ApiModelProperty("订单id")
	private Long orderId;
	
	@ApiModelProperty("剪锁理由，选择的标签文字")
	private String reason;
	
	@ApiModelProperty("备注 补充理由")
	private String remark;
	
	@ApiModelProperty("图片，多张逗号拼接")
	private String images;
}
