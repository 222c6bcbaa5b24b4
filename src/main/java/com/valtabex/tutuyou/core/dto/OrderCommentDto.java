/*
 * Carries one review of an order, written by a user or a driver; equals and hashCode compare only
 * the four fields here and ignore anything inherited from BaseDto.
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
public class OrderCommentDto extends BaseDto{

	@ApiModelProperty("1 用户评论，2司机评论")
	private Integer type;

	@ApiModelProperty("评论内容")
	private String content;

	@ApiModelProperty("星级")
	private Integer star;
	
	@ApiModelProperty("标签，多个用,拼接")
	private String label;

}
