/*
 * Response data for a lock order appeal; Lombok generates accessors, equals, hashCode and both
 * constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LockOrderAppealVo extends BaseVo{

	@ApiModelProperty("多张凭证")
	private String images;
	
	@ApiModelProperty("总价")
	private Double totalPrice;
	
	/**
	 * Each map is untyped, so callers read its values by string key and cast them.
	 */
	@ApiModelProperty("返回 申诉理由 name 和 price")
	private List<Map<String,Object>> appeals ;
}
