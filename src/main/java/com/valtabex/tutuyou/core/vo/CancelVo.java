/*
 * Carries the figures shown when an order is cancelled: the freight, the amount deducted or
 * compensated, the refund, the reasons offered, a time, a ratio and whether the deadline has
 * passed. Lombok generates the accessors and both constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.utils.CustomerDoubleSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CancelVo extends BaseVo {
    @ApiModelProperty("订单运费")
    private Double price;
    /**
     * Only the two computed money fields go through CustomerDoubleSerialize, while price keeps
     * Jackson's default number output.
     */
    @JsonSerialize(using = CustomerDoubleSerialize.class)
    @ApiModelProperty("应扣金额或者赔偿金额")
    private Double deductPrice;
    @JsonSerialize(using = CustomerDoubleSerialize.class)
    @ApiModelProperty("退款金额")
    private Double returnPrice;
    @ApiModelProperty("取消原因列表")
    private List<String> cancel;
    @ApiModelProperty("时间")
    private String time;
    @ApiModelProperty("比例")
    private String ratio;
    @ApiModelProperty("1 未超时，2已超时")
    private Integer type;

}
