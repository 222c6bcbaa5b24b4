/*
 * Holds the signed parameters a client app needs to start a payment for a prepay session, plus the
 * order id used afterwards to query the result. Lombok supplies the accessors, constructors,
 * equality and a toString that covers every field.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ApiModel
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class WXConfigVo {

	@ApiModelProperty("应用APPID")
	private String appId;
	
	@ApiModelProperty("随机字符串")
	private String nonceStr;
	
	@ApiModelProperty("时间戳")
	private String timeStamp;
	
	@ApiModelProperty("签名")
	private String sign;
	
	@ApiModelProperty("预支付交易会话ID")
	private String prepayId;
	
	@ApiModelProperty("商户号")
	private String partnerId;
	
	/**
	 * The field is named packageStr because package is a reserved word in Java and cannot be a
	 * field name.
	 */
	@ApiModelProperty("扩展字段")
	private String packageStr;
	
	@ApiModelProperty("订单id, 查看支付结果需要用到")
	private Long orderId;
	
	
}
