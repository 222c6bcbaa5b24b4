/*
 * Carries the start time, end time and order number of one set-meal record; Jackson writes both
 * dates as yyyy-MM-dd HH:mm:ss in UTC+8, and Lombok supplies the accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SetMealRecordVo {
	@JsonFormat(timezone = "GMT+08:00", pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty(value = "开始时间")
    private Date startTime;
	@JsonFormat(timezone = "GMT+08:00", pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty(value = "结束时间")
    private Date endTime;
    @ApiModelProperty(value = "订单编号")
    private String orderNo;

}
