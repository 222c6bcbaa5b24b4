/*
 * Request body holding an account and a name. The fields are public, so they can be read directly
 * as well as through the getters Lombok generates.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 
 * 添加支付宝账号
 */
@ApiModel
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddAlipayDto {
	@ApiModelProperty("账号")
	public String account;
	@ApiModelProperty("用户名")
	public String name;
}
