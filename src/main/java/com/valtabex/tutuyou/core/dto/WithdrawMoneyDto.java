/*
 * Carries a withdrawal request: how the money is paid out, the amount, and the card to use for
 * bank payouts.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class WithdrawMoneyDto {

    @ApiModelProperty("提现方式 1银行，2支付宝，3微信")
    private Integer type;

    @ApiModelProperty("提现金额")
    private Double price;
    
    /**
     * Needed only when type is 1 (bank); for Alipay or WeChat it can stay null.
     */
    @ApiModelProperty("如果提现方式是银行，需要传银行id")
    private Long bankCardId;

}
