/*
 * Groups sub-lock entries into three lists by position: one for the entry side and one each for
 * the left and right sides.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "分锁 返回的是字符串，直接显示")
public class SubLockStatusVo {
	@ApiModelProperty("进")
	private List<SubLockStatusListVo> inList;
	@ApiModelProperty("左")
	private List<SubLockStatusListVo> leftList;
	@ApiModelProperty("右")
	private List<SubLockStatusListVo> rightList;
}
