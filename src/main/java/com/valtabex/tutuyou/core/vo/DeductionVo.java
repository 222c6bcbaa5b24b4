/*
 * Describes a deduction on an order, with the total, the amount still to pay, the billed period
 * and an itemized list; renewalsId and payPrice feed the payment call.
 */
package com.valtabex.tutuyou.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeductionVo {
    @ApiModelProperty("订单id, 如果去调支付接口，需要传这个id")
    private Long renewalsId;
    @ApiModelProperty("套餐名称")
    private String name;
    @ApiModelProperty("铅编号")
    private String sn;
    @ApiModelProperty("订单编号")
    private String orderNo;
    @ApiModelProperty("扣费总额")
    private Double deductionPrice;
    @ApiModelProperty("补缴费用， 如果去调支付接口， 需要传这个字段")
    private Double payPrice;
    /**
     * Both dates serialize in JSON as yyyy-MM-dd HH:mm:ss in UTC+8, regardless of the server's
     * time zone.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
    @ApiModelProperty("开始时间")
    private Date startTime;
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
    @ApiModelProperty("结束时间")
    private Date endTime;
    /**
     * Each map holds name and price entries as strings.
     */
    @ApiModelProperty("扣费详情，返回name和price字段")
    private List<Map<String, String>> details;
}
