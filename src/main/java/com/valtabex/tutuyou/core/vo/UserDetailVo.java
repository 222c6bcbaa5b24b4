/*
 * Holds a user's account and real-name verification details: mobile, password, name, ID number,
 * three document images with per-image review results, and an overall check status; Lombok's
 * equals and hashCode ignore BaseVo's fields.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.UserCheckStatus;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserDetailVo extends BaseVo {
	
    @ApiModelProperty("实名认证是否通过 3未通过 2已通过  1审核中 0未提交")
	private UserCheckStatus check;
    @ApiModelProperty("手机号")
	private String mobile;
    @ApiModelProperty("1不可解约，2绑定门店，3未绑定门店")
	private Integer status;
    @ApiModelProperty("密码")
	private String password;
    @ApiModelProperty("身份证正面图片")
	private String idCardFront;
    @ApiModelProperty("手持身份证图片")
	private String idCardHand;
    @ApiModelProperty("驾驶证")
	private String driverLlicense;
    @ApiModelProperty("身份证号")
	private String idCardNo;
    @ApiModelProperty("真实姓名")
    private String truename;
    /**
     * These three review statuses use 1 for passed and 2 for rejected, a different code set from
     * the overall check.
     */
    @ApiModelProperty("身份证正面图片 1通过，2拒绝")
	private Integer idCardFrontStatus;
    @ApiModelProperty("手持身份证图片 1通过，2拒绝")
	private Integer idCardHandStatus;
    @ApiModelProperty("驾驶证 1通过，2拒绝")
	private Integer driverLlicenseStatus;
}
