/*
 * Reports the result of checking a lock device: its id, a numeric outcome type, the GPS unit's
 * serial number and a status text.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel
public class InspectLockVo {
    @ApiModelProperty(value = "设备id，认领时需要传")
    protected Long deviceId;
    @ApiModelProperty(value = "1正常，2输入错误，3锁损坏，4出租中")
    private Integer type;
    @ApiModelProperty(value = "gps机器sn码")
    private String sn;
    @ApiModelProperty(value = "锁状态")
    private String name;

    @Override
    public String toString() {
        // Because this toString is written out, Lombok's @Data does not generate one; reflection
        // prints every field by name.
        return ToStringBuilder.reflectionToString(this);
    }
}
