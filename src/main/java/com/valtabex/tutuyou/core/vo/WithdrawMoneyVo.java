/*
 * Carries the withdrawal details for one response: the bank card, Alipay and WeChat payout
 * accounts, the withdrawable and actual amounts with the fee, and which account types are bound.
 * Lombok generates the accessors, constructors, equality and toString.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-args constructor takes the fields in declaration order, so reordering or adding fields
 * changes its parameter list.
 */
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Data
@ToString
public class WithdrawMoneyVo {
    @ApiModelProperty("银行名")
    private String bankName;
    @ApiModelProperty("银行卡用户姓名")
    private String bankUserName;
    @ApiModelProperty("银行logo")
    private String bankLogo;
    @ApiModelProperty("银行卡id")
    private Long bankId;
    @ApiModelProperty("银行卡号")
    private String cardNumber;

    @ApiModelProperty("支付宝账号")
    private String alipayAccount;
    @ApiModelProperty("支付宝用户名")
    private String alipayUserName;

    @ApiModelProperty("微信头像")
    private String wxHeadImage;
    @ApiModelProperty("微信用户名")
    private String wxUserName;

    /**
     * The amounts are Double while fee is a String, so the fee cannot be combined with price or
     * actualPrice without parsing.
     */
    @ApiModelProperty("可提现")
    private Double price;
    @ApiModelProperty("实际提现金额")
    private Double actualPrice;
    @ApiModelProperty("手续费")
    private String fee;

    @ApiModelProperty("默认显示上一次的提现账号 1银行，2支付宝，3微信")
    private Integer selectType;

    /**
     * Each binding flag is an Integer, so it can be null when unset, which is distinct from the
     * codes 1 and 2.
     */
    @ApiModelProperty("银行卡 1有账号，2未绑定账号")
    private Integer bankType;
    @ApiModelProperty("支付宝 1有账号，2未绑定账号")
    private Integer aliType;
    @ApiModelProperty("微信 1有账号，2未绑定账号")
    private Integer wxType;
}
