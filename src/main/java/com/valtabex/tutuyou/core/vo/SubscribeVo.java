/*
 * Carries a subscribed route: start and end locations, each as province, city, region, street and
 * coordinate strings, plus weight and a return-route flag; Lombok's all-args constructor takes
 * these twelve fields in declaration order, excluding BaseVo's.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 订阅线路vo
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SubscribeVo extends BaseVo{
	
    @ApiModelProperty("始发地省")
	private String startProvince; 
	
    @ApiModelProperty("始发地城市")
	private String startCity; 
	
    @ApiModelProperty("始发地区")
	private String startRegion; 
	
    @ApiModelProperty("始发地街道")
	private String startStreet; 
	
    @ApiModelProperty("始发地坐标")
	private String startCoordinate; 
	
    @ApiModelProperty("重量")
	private String weight; 
	
    /**
     * Boxed, so it may be null as well as the documented 1 or 0.
     */
    @ApiModelProperty("是否开启回程路线，1开启，0关闭")
	private Integer isOpen; 
	
    @ApiModelProperty("目的地省")
	private String endProvince; 
	
    @ApiModelProperty("目的地城市")
	private String endCity;
	
    @ApiModelProperty("目的地区")
	private String endRegion; 
	
    @ApiModelProperty("目的地街道")
	private String endStreet; 
	
    @ApiModelProperty("卸货地址坐标")
	private String endCoordinate; 
	
}
