/*
 * Holds sign-up and profile input for a user who is either a gas-station employee or a driver:
 * login credentials, ID card images and number, real name, driving licence and a verification
 * code.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality and hash code use only the fields declared here, because callSuper is false, so fields
 * inherited from BaseDto are ignored.
 */
@SuppressWarnings("serial")
@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class UserDto extends BaseDto {

	/**
	 * 1 marks a gas-station employee and 2 a driver; nothing here checks the value.
	 */
	@ApiModelProperty("1 加油站员工，2司机")
	private Integer type;

    @ApiModelProperty("手机号") 
    private String mobile;

    @ApiModelProperty("密码")
	private String password;

    @ApiModelProperty("身份证正面图片")
	private String idCardFront;

    @ApiModelProperty("手持身份证图片")
    private String idCardHand;

    @ApiModelProperty("身份证号")
    private String idCardNo;

    @ApiModelProperty("真实姓名")
	private String truename;
    
    @ApiModelProperty("验证码")
	private String authCode;
    
    @ApiModelProperty("驾驶证")
	private String driverLlicense;
}
