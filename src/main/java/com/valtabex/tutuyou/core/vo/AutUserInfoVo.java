/*
 * Carries the identity-verification and shop details a user submits for review: ID card images,
 * business licence, real name, ID number, shop name, address and coordinate, each image paired
 * with a review status.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@ApiModel
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AutUserInfoVo {

	/**
	 * Left empty on a first submission; set on resubmission so the existing record is targeted.
	 */
	@ApiModelProperty(value = "id, 如果重新提交需要传id")
	private Long id;

	@ApiModelProperty(value = "商店id, 如果重新提交需要传")
	private Long shopId;

	@ApiModelProperty(value = "身份证正面图片")
	private String idCardFront;

	/**
	 * The per-image status uses 1 for approved and 2 for rejected; the other status fields follow
	 * the same code.
	 */
	@ApiModelProperty(value = "身份证正面图片 1通过，2拒绝")
	private Integer idCardFrontStatus;

	@ApiModelProperty(value = "手持身份证图片")
	private String idCardHand;

	@ApiModelProperty(value = "手持身份证图片 1通过，2拒绝")
	private Integer idCardHandStatus;

	@ApiModelProperty(value = "营业执照")
	private String businessLicense;

	@ApiModelProperty(value = "营业执照 1通过，2拒绝")
	private Integer businessLicenseStatus;
	
	@ApiModelProperty(value="身份证号")
	private String idCardNo;
	
	@ApiModelProperty(value="真实姓名")
	private String truename;
	
	@ApiModelProperty(value="地址")
	private String address;
	
	@ApiModelProperty(value="详细地址")
	private String detailAddress;
	
	@ApiModelProperty(value="门店名称")
	private String shopName;
	
	@ApiModelProperty(value="坐标")
	private String coordinate;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
