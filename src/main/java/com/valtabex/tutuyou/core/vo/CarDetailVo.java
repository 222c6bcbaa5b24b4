/*
 * Holds one vehicle's status for display: its plate, moving or parked state, speed, parking
 * duration, mileage, address and coordinate. Lombok supplies the accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("车辆详情")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CarDetailVo {
    @ApiModelProperty("车辆详情  车牌号")
    private String carNumber;
    @ApiModelProperty("1 行驶中，2停车")
    private Integer type;
    /**
     * Speed, duration, mileage and coordinate are plain strings, so whoever fills them decides
     * their units and format.
     */
    @ApiModelProperty("速度")
    private String speed;
    @ApiModelProperty("停车时长")
    private String time;
    @ApiModelProperty("里程")
    private String mileage;
    @ApiModelProperty("位置")
    private String address;
    @ApiModelProperty("车辆坐标")
    private String coordinate;

}
