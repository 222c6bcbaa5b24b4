/*
 * Holds one sub-lock entry, a display name plus a code for open or closed, as an element of the
 * lists in SubLockStatusVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "分锁 返回的是字符串，直接显示")
public class SubLockStatusListVo {
	@ApiModelProperty("名称")
	private String name;
	@ApiModelProperty("1开，2关")
	private Integer type;
}
