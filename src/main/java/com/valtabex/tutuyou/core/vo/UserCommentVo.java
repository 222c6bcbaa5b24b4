/*
 * Bundles a user's name, avatar, star rating, and order and completion counts with a list of
 * OrderCommentVo entries; Lombok generates accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 用户评论vo
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserCommentVo {
	@ApiModelProperty("名称")
	private String name;
	@ApiModelProperty("头像")
	private String headImage;
	@ApiModelProperty("星级")
	private Integer star;
	@ApiModelProperty("下单次数")
	private Integer orderNumber;
	@ApiModelProperty("完成次数")
	private Integer finishNumber;
	/**
	 * A list of comment entries, left null by the no-args constructor until set.
	 */
	@ApiModelProperty("完成次数")
	private List<OrderCommentVo> commentVos;
	
}
