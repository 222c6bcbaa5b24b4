/*
 * Holds one alarm log entry for API responses: where the alarm happened, the main lock, sub-lock
 * and vehicle states. Lombok generates the accessors and both constructors.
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
public class AlarmLogVo extends BaseVo {
	
	@ApiModelProperty("报警地点")
	private String address;
	
	@ApiModelProperty("主锁状态")
	private String mainLockStatus;
	
	/**
	 * Sub-lock states are kept as a list of lists of entries.
	 */
	@ApiModelProperty("分锁 返回的是字符串，直接显示")
	private List<List<SubLockStatusListVo>> subLockStatus;
	
	@ApiModelProperty("车辆状态")
	private String carStatus;
	
}
