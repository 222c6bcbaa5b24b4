/*
 * Holds a lock's coordinates and current position for API responses.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("锁的经纬度坐标")
public class CoordinateVo {
    /**
     * Both coordinates are kept as strings, so callers must parse them before any arithmetic.
     */
    @ApiModelProperty("纬度 （高德）")
    private String latitude;
    @ApiModelProperty("经度 （高德）")
    private String longitude;
    @ApiModelProperty("当前位置")
    private String position;
}
