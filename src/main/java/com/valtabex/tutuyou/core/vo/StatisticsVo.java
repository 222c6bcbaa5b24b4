/*
 * Carries a dashboard snapshot of vehicle, lock and order counts by state, each count paired with
 * a percentage held as ready-made text, plus the coordinates of the locks. Lombok generates the
 * accessors and two constructors. The all-args constructor takes only the fields declared here, in
 * declaration order, so adding or reordering fields changes its signature for every caller.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The counts are Integer, not int, so a count that is never set stays null rather than zero.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StatisticsVo extends BaseVo {
	
	@ApiModelProperty(value = "总车数量")
	private Integer totalCarNumber;
	
	@ApiModelProperty(value = "总锁数")
	private Integer totalLockNumber;
	
	@ApiModelProperty(value = "总订单数")
	private Integer totalOrderNumber;
	
	@ApiModelProperty(value = "在线车辆")
	private Integer onLineCarNumber;
	
	@ApiModelProperty(value = "在线车辆百分比")
	private String onLineCarPercentage;
	
	@ApiModelProperty(value = "在线锁")
	private Integer onLineLockNumber;
	
	@ApiModelProperty(value = "在线锁百分比")
	private String onLineLockPercentage;
	
	@ApiModelProperty(value = "待接单")
	private Integer waitNumber;
	
	@ApiModelProperty(value = "待接单百分比")
	private String waitPercentage;
	
	@ApiModelProperty(value = "已接单")
	private Integer receiveNumber;
	
	@ApiModelProperty(value = "已接单百分比")
	private String receivePercentage;
	
	@ApiModelProperty(value = "进行中")
	private Integer conductNumber;
	
	@ApiModelProperty(value = "进行中百分比")
	private String conductPercentage;
	
	@ApiModelProperty(value = "已完成")
	private Integer finishNumber;
	
	@ApiModelProperty(value = "已完成百分比")
	private String finishPercentage;
	
	@ApiModelProperty(value = "投诉")
	private Integer complaintNumber;
	
	@ApiModelProperty(value = "投诉百分比")
	private String complaintPercentage;
	
	@ApiModelProperty(value = "锁的经纬度")
	private List<CoordinateVo> coordinateVos;

}
