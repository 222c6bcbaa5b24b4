/*
 * Category response object that forms a tree through a list of child categories of its own type,
 * each with a price, a purchase flag and a question count.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CategoryVo extends BaseVo {
	@ApiModelProperty("父类ID")
	private Long parentId;
	@ApiModelProperty("logo")
	private String logo;
	@ApiModelProperty("图片")
	private String image;
	@ApiModelProperty("描述")
	private String description;
	@ApiModelProperty("名称")
	private String name;
	@ApiModelProperty("价格")
   private Double price;
	/**
	 * Children are CategoryVo too, so the tree can nest to any depth.
	 */
	@ApiModelProperty("子分类")
    private List<CategoryVo> childs;
	@ApiModelProperty("该分类下的错题数量")
    private Integer questionNum;
	@ApiModelProperty("该分类是否购买")
    private Boolean isBuy;

    @ApiModelProperty("及格分数")
    private Integer jige;
}
