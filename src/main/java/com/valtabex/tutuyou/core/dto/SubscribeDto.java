/*
 * Describes a route subscription with a start point and an end point, each given as province,
 * city, region, street and a coordinate string. It also holds a weight and a switch for the return
 * route.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class SubscribeDto {
   /**
    * Left empty when creating a subscription; an update must send the id of the record being
    * changed.
    */
   @ApiModelProperty("修改需要传id")
   private Long id;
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
   /**
    * Kept as text, so nothing here checks that it is numeric.
    */
   @ApiModelProperty("重量")
   private String weight;
   /**
    * 1 turns the return route on and 0 turns it off; nothing in this class rejects other values.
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
