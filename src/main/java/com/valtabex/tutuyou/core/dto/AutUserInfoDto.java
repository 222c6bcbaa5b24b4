/*
 * Carries a person's identity details together with shop details as a mutable bean for the API
 * layer. Swagger annotations document the fields, and the no-argument constructor with setters
 * allows step-by-step filling. equals and hashCode cover the same twelve fields in matching order,
 * so they stay consistent with each other. toString prints all fields by reflection. No field is
 * validated, and each may be null.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.apache.commons.lang3.builder.ToStringBuilder;

@ApiModel
public class AutUserInfoDto {
	@ApiModelProperty(value = "id, 如果重新提交需要传id")
	private Long id;
	@ApiModelProperty(value = "商店id, 如果重新提交需要传")
	private Long shopId;// 商店id
	/**
	 * The annotation documents the values 1 and 2, but the field is a plain Integer with no check,
	 * so any number or null is stored and compared as given. Integer.equals compares values, so
	 * two separately boxed 2s are equal.
	 */
	@ApiModelProperty(value = "1油老板，2管理员")
	private Integer type;// 1油老板，2管理员
	@ApiModelProperty(value = "身份证正面图片")
	private String idCardFront;
	@ApiModelProperty(value = "手持身份证图片")
	private String idCardHand;
	@ApiModelProperty(value = "身份证号")
	private String idCardNo;
	@ApiModelProperty(value = "真实姓名")
	private String truename;
	@ApiModelProperty(value = "门店名称")
	private String shopName;
	/**
	 * address and detailAddress are separate Strings and are compared independently. The same
	 * location split differently between them makes two objects unequal.
	 */
	@ApiModelProperty(value = "地址")
	private String address;// 地址
	@ApiModelProperty(value = "详细地址")
	private String detailAddress;// 详细地址
	/**
	 * The coordinate is a single String with no enforced format. The same point written with
	 * different spacing or precision therefore makes otherwise identical objects unequal.
	 */
	@ApiModelProperty(value = "坐标")
	private String coordinate;// 坐标
	@ApiModelProperty(value = "营业执照")
	private String businessLicense;// 营业执照

	public AutUserInfoDto() {
		super();
	}

	/**
	 * Arguments follow field declaration order. Nine are String, so swapped arguments such as
	 * address and detailAddress compile and end up in the wrong fields unnoticed.
	 */
	public AutUserInfoDto(Long id, Long shopId, Integer type, String idCardFront, String idCardHand, String idCardNo,
			String truename, String shopName, String address, String detailAddress, String coordinate,
			String businessLicense) {
		super();
		this.id = id;
		this.shopId = shopId;
		this.type = type;
		this.idCardFront = idCardFront;
		this.idCardHand = idCardHand;
		this.idCardNo = idCardNo;
		this.truename = truename;
		this.shopName = shopName;
		this.address = address;
		this.detailAddress = detailAddress;
		this.coordinate = coordinate;
		this.businessLicense = businessLicense;
	}

	/**
	 * equals calls this on the other object. A subclass that narrows it to its own type is thereby
	 * never equal to a plain AutUserInfoDto.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof AutUserInfoDto;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AutUserInfoDto)) {
			return false;
		}
		AutUserInfoDto other = (AutUserInfoDto) o;
		// Checking canEqual on the other side keeps equals symmetric between this class and a
		// subclass.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		// Fields are compared null-safely, in declaration order. Two nulls match, one null fails,
		// and the first mismatch returns false without reading the remaining fields.
		Object this$id = getId();
		Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
			return false;
		}
		Object this$shopId = getShopId();
		Object other$shopId = other.getShopId();
		if (this$shopId == null ? other$shopId != null : !this$shopId.equals(other$shopId)) {
			return false;
		}
		Object this$type = getType();
		Object other$type = other.getType();
		if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
			return false;
		}
		Object this$idCardFront = getIdCardFront();
		Object other$idCardFront = other.getIdCardFront();
		if (this$idCardFront == null ? other$idCardFront != null : !this$idCardFront.equals(other$idCardFront)) {
			return false;
		}
		Object this$idCardHand = getIdCardHand();
		Object other$idCardHand = other.getIdCardHand();
		if (this$idCardHand == null ? other$idCardHand != null : !this$idCardHand.equals(other$idCardHand)) {
			return false;
		}
		Object this$idCardNo = getIdCardNo();
		Object other$idCardNo = other.getIdCardNo();
		if (this$idCardNo == null ? other$idCardNo != null : !this$idCardNo.equals(other$idCardNo)) {
			return false;
		}
		Object this$truename = getTruename();
		Object other$truename = other.getTruename();
		if (this$truename == null ? other$truename != null : !this$truename.equals(other$truename)) {
			return false;
		}
		Object this$shopName = getShopName();
		Object other$shopName = other.getShopName();
		if (this$shopName == null ? other$shopName != null : !this$shopName.equals(other$shopName)) {
			return false;
		}
		Object this$address = getAddress();
		Object other$address = other.getAddress();
		if (this$address == null ? other$address != null : !this$address.equals(other$address)) {
			return false;
		}
		Object this$detailAddress = getDetailAddress();
		Object other$detailAddress = other.getDetailAddress();
		if (this$detailAddress == null ? other$detailAddress != null : !this$detailAddress.equals(other$detailAddress)) {
			return false;
		}
		Object this$coordinate = getCoordinate();
		Object other$coordinate = other.getCoordinate();
		if (this$coordinate == null ? other$coordinate != null : !this$coordinate.equals(other$coordinate)) {
			return false;
		}
		Object this$businessLicense = getBusinessLicense();
		Object other$businessLicense = other.getBusinessLicense();
		if (this$businessLicense == null ? other$businessLicense != null : !this$businessLicense.equals(other$businessLicense)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same order as equals: start at 1, then for each field multiply by 59 and add
		// its hash, or 43 when null. Example with id and shopId null and type 1: 1*59+43 = 102,
		// 102*59+43 = 6061, then 6061*59+1 = 357600 (Integer 1 hashes to 1).
		int result = 1;
		Object $id = getId();
		result = result * 59 + ($id == null ? (int) 43 : $id.hashCode());
		Object $shopId = getShopId();
		result = result * 59 + ($shopId == null ? (int) 43 : $shopId.hashCode());
		Object $type = getType();
		result = result * 59 + ($type == null ? (int) 43 : $type.hashCode());
		Object $idCardFront = getIdCardFront();
		result = result * 59 + ($idCardFront == null ? (int) 43 : $idCardFront.hashCode());
		Object $idCardHand = getIdCardHand();
		result = result * 59 + ($idCardHand == null ? (int) 43 : $idCardHand.hashCode());
		Object $idCardNo = getIdCardNo();
		result = result * 59 + ($idCardNo == null ? (int) 43 : $idCardNo.hashCode());
		Object $truename = getTruename();
		result = result * 59 + ($truename == null ? (int) 43 : $truename.hashCode());
		Object $shopName = getShopName();
		result = result * 59 + ($shopName == null ? (int) 43 : $shopName.hashCode());
		Object $address = getAddress();
		result = result * 59 + ($address == null ? (int) 43 : $address.hashCode());
		Object $detailAddress = getDetailAddress();
		result = result * 59 + ($detailAddress == null ? (int) 43 : $detailAddress.hashCode());
		Object $coordinate = getCoordinate();
		result = result * 59 + ($coordinate == null ? (int) 43 : $coordinate.hashCode());
		Object $businessLicense = getBusinessLicense();
		// The final field is folded into the return. Any new field has to be added here and in
		// equals together to keep equal objects hashing alike.
		return result * 59 + ($businessLicense == null ? (int) 43 : $businessLicense.hashCode());
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public Long getId() {
		return id;
	}

	public Long getShopId() {
		return shopId;
	}

	public Integer getType() {
		return type;
	}

	public String getIdCardFront() {
		return idCardFront;
	}

	public String getIdCardHand() {
		return idCardHand;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getTruename() {
		return truename;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	/**
	 * Setters assign without validation. Mutating an instance held in a hash-based collection
	 * changes its hash, so lookups may then miss it.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setIdCardFront(String idCardFront) {
		this.idCardFront = idCardFront;
	}

	public void setIdCardHand(String idCardHand) {
		this.idCardHand = idCardHand;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

}
