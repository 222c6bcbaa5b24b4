/*
 * Describes one entry in a comment list: the text, star rating, commenter's avatar and name, and
 * labels, with Lombok-generated accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel(value = "评论列表")
public class OrderCommentVo extends BaseVo {
	@ApiModelProperty(value="评论内容")
	private String content;
	@ApiModelProperty(value="星级")
	private Integer star;
	@ApiModelProperty(value="头像")
	private String headImage;
	@ApiModelProperty(value="用户")
	private String name;
	/**
	 * Multiple labels are joined into this one string with commas.
	 */
	@ApiModelProperty(value="标签，多个用,拼接")
	private String label;
}
