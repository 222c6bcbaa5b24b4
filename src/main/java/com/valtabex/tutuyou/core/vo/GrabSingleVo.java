/*
 * Reports the result of matching free drivers and cars to an order, with the candidates returned
 * as lists of maps: drivers with id and name, cars with id and plate number.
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
public class GrabSingleVo extends BaseVo {

    /**
     * Result code per the annotation: 1 means exactly one driver and one car, so the order is
     * placed directly; 2 means several to choose from; 3 means no idle driver or car.
     */
    @ApiModelProperty(value = "1 一个司机一辆车直接下单，2多个司机车辆，3没有空闲司机或车辆")
    private Integer type;
    @ApiModelProperty(value = "司机，返回id和司机名称")
    private List<Map<String,Object>> drivers;
    @ApiModelProperty(value = "车辆，返回id和车牌")
    private List<Map<String,Object>> cars;

    public List<Map<String, Object>> getCars() {
        return cars;
    }

    public List<Map<String, Object>> getDrivers() {
        return drivers;
    }

    public Integer getType() {
        return type;
    }

    public void setCars(List<Map<String, Object>> cars) {
        this.cars = cars;
    }

    public void setDrivers(List<Map<String, Object>> drivers) {
        this.drivers = drivers;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
