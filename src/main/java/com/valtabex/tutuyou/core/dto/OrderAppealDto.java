/*
 * Carries an appeal request for an order: the order id, an appeal type code, a missing-weight id
 * used for complaints, text and comma-joined images.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderAppealDto {

    @ApiModelProperty("订单id")
    protected Long id;

    @ApiModelProperty("1提前申诉，2撤回申诉")
    private Integer type;

    @ApiModelProperty("投诉时需要传缺失油重量id")
    private Long missingWeightId;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("多张图片用,号拼接")
    private String images;
}
