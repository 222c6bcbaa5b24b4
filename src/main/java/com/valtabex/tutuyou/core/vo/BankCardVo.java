/*
 * Bank card details shown to a user, adding bank, branch, holder name and card number to the
 * inherited id and creation time.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok's callSuper defaults to false, so this output and the all-args constructor omit BaseVo's
 * id and createTime.
 */
@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BankCardVo extends BaseVo{

	@ApiModelProperty(value = "银行名称")
	private String bankName;
	@ApiModelProperty(value = "开户行地址")
	private String address;
	@ApiModelProperty(value = "开户支行")
	private String detailAddress;
	@ApiModelProperty(value = "账号名")
	private String truename;
	@ApiModelProperty(value = "银行卡号")
	private String cardNumber;
}
