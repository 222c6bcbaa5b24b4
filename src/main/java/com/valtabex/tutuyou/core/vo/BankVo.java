/*
 * Bank list entry holding a name and an image string, plus the id and creation time inherited from
 * BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 银行信息
 */
@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BankVo extends BaseVo{
	@ApiModelProperty(value = "银行名称")
	private String name;
	@ApiModelProperty(value = "银行login")
	private String image;
	
}
