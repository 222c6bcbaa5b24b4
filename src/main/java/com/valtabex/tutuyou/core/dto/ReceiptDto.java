/*
 * Reports one progress step of a haul; the receipt image and remark fields apply only to the
 * loading-complete step, type 2, and equality ignores inherited fields.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReceiptDto extends BaseDto{

	@ApiModelProperty("type 1到达地炼厂, 2装车完毕，3卸货完毕")
	private Integer type;

	@ApiModelProperty("装车完毕需要传 回执单，多张图片,拼接")
	private String receiptImage;
	
	@ApiModelProperty("装车完毕需要传 回执单备注说明")
	private String receiptRemark;
}
