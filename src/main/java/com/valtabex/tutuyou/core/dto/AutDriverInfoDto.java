/*
 * Carries a driver's identity and vehicle details between an API client and the server as a
 * mutable bean. Swagger annotations describe each field for the generated API docs, and the
 * no-argument constructor plus setters let a caller fill it in step by step. equals and hashCode
 * both walk the same fourteen fields in the same order, so two instances with matching values are
 * equal and hash alike. toString prints every field by reflection. Nothing here validates or
 * normalises input, and every field may be null.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.apache.commons.lang3.builder.ToStringBuilder;

@ApiModel
public class AutDriverInfoDto {
	/**
	 * Both identifiers are boxed Long, so null means "not supplied". equals and hashCode treat
	 * null as its own value, distinct from zero.
	 */
	@ApiModelProperty(value = "id, 如果重新提交需要传id")
	private Long id;
	@ApiModelProperty(value = "车辆id, 如果重新提交需要传")
	private Long carId;
	@ApiModelProperty(value = "车辆登记证书")
	private String certificate;// 车辆登记证书
	/**
	 * The image fields hold Strings, not binary data, and the DTO never checks what form those
	 * Strings take.
	 */
	@ApiModelProperty(value = "身份证正面图片")
	private String idCardFront;
	@ApiModelProperty(value = "手持身份证图片")
	private String idCardHand;
	@ApiModelProperty(value = "身份证号")
	private String idCardNo;
	@ApiModelProperty(value = "真实姓名")
	private String truename;
	@ApiModelProperty(value = "驾驶证，车老板添加车辆不需要传")
	private String driverLlicense;
	@ApiModelProperty(value = "行驶证")
	private String drivingPermit;
	@ApiModelProperty(value = "车头照")
	private String headstock;
	@ApiModelProperty(value = "车牌号")
	private String carNumber;
	@ApiModelProperty(value = "汽车类型")
	private String type;
	@ApiModelProperty(value = "可载介质")
	private String goodsType;
	/**
	 * Capacity is kept as a String, so "30" and "30.0" count as different values for both equals
	 * and hashCode.
	 */
	@ApiModelProperty(value = "车载容量")
	private String volume;// 车载容量

	public AutDriverInfoDto() {
		super();
	}

	/**
	 * Takes all fourteen values positionally, in field declaration order. Twelve of them are
	 * String, so swapping two arguments still compiles and silently stores values in the wrong
	 * fields.
	 */
	public AutDriverInfoDto(Long id, Long carId, String certificate, String idCardFront, String idCardHand,
			String idCardNo, String truename, String driverLlicense, String drivingPermit, String headstock,
			String carNumber, String type, String goodsType, String volume) {
		super();
		this.id = id;
		this.carId = carId;
		this.certificate = certificate;
		this.idCardFront = idCardFront;
		this.idCardHand = idCardHand;
		this.idCardNo = idCardNo;
		this.truename = truename;
		this.driverLlicense = driverLlicense;
		this.drivingPermit = drivingPermit;
		this.headstock = headstock;
		this.carNumber = carNumber;
		this.type = type;
		this.goodsType = goodsType;
		this.volume = volume;
	}

	/**
	 * Lets a subclass opt out of equality. equals asks the other object's canEqual, so a subclass
	 * that overrides this to accept only its own type is never equal to a plain AutDriverInfoDto,
	 * even when every field matches.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof AutDriverInfoDto;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Also rejects null, since instanceof is false for null.
		if (!(o instanceof AutDriverInfoDto)) {
			return false;
		}
		AutDriverInfoDto other = (AutDriverInfoDto) o;
		// The check is made on the other object so that the relation stays symmetric when one side
		// is a subclass.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		// Each field pair is compared null-safely. Both null counts as a match, and one null is a
		// mismatch; otherwise String or Long equals decides. The first mismatch returns false and
		// later fields are not read. Long.equals compares values, so separately boxed ids with the
		// same number match.
		Object this$id = getId();
		Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
			return false;
		}
		Object this$carId = getCarId();
		Object other$carId = other.getCarId();
		if (this$carId == null ? other$carId != null : !this$carId.equals(other$carId)) {
			return false;
		}
		Object this$certificate = getCertificate();
		Object other$certificate = other.getCertificate();
		if (this$certificate == null ? other$certificate != null : !this$certificate.equals(other$certificate)) {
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
		Object this$driverLlicense = getDriverLlicense();
		Object other$driverLlicense = other.getDriverLlicense();
		if (this$driverLlicense == null ? other$driverLlicense != null : !this$driverLlicense.equals(other$driverLlicense)) {
			return false;
		}
		Object this$drivingPermit = getDrivingPermit();
		Object other$drivingPermit = other.getDrivingPermit();
		if (this$drivingPermit == null ? other$drivingPermit != null : !this$drivingPermit.equals(other$drivingPermit)) {
			return false;
		}
		Object this$headstock = getHeadstock();
		Object other$headstock = other.getHeadstock();
		if (this$headstock == null ? other$headstock != null : !this$headstock.equals(other$headstock)) {
			return false;
		}
		Object this$carNumber = getCarNumber();
		Object other$carNumber = other.getCarNumber();
		if (this$carNumber == null ? other$carNumber != null : !this$carNumber.equals(other$carNumber)) {
			return false;
		}
		Object this$type = getType();
		Object other$type = other.getType();
		if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
			return false;
		}
		Object this$goodsType = getGoodsType();
		Object other$goodsType = other.getGoodsType();
		if (this$goodsType == null ? other$goodsType != null : !this$goodsType.equals(other$goodsType)) {
			return false;
		}
		Object this$volume = getVolume();
		Object other$volume = other.getVolume();
		if (this$volume == null ? other$volume != null : !this$volume.equals(other$volume)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the fields in the same order as equals, starting from 1, multiplying by 59 and
		// adding each field's hash, or 43 for null. With id and carId both null, the running value
		// is 1*59+43 = 102, then 102*59+43 = 6061. Int overflow wraps silently, and the result
		// stays deterministic for the same field values.
		int result = 1;
		Object $id = getId();
		result = result * 59 + ($id == null ? (int) 43 : $id.hashCode());
		Object $carId = getCarId();
		result = result * 59 + ($carId == null ? (int) 43 : $carId.hashCode());
		Object $certificate = getCertificate();
		result = result * 59 + ($certificate == null ? (int) 43 : $certificate.hashCode());
		Object $idCardFront = getIdCardFront();
		result = result * 59 + ($idCardFront == null ? (int) 43 : $idCardFront.hashCode());
		Object $idCardHand = getIdCardHand();
		result = result * 59 + ($idCardHand == null ? (int) 43 : $idCardHand.hashCode());
		Object $idCardNo = getIdCardNo();
		result = result * 59 + ($idCardNo == null ? (int) 43 : $idCardNo.hashCode());
		Object $truename = getTruename();
		result = result * 59 + ($truename == null ? (int) 43 : $truename.hashCode());
		Object $driverLlicense = getDriverLlicense();
		result = result * 59 + ($driverLlicense == null ? (int) 43 : $driverLlicense.hashCode());
		Object $drivingPermit = getDrivingPermit();
		result = result * 59 + ($drivingPermit == null ? (int) 43 : $drivingPermit.hashCode());
		Object $headstock = getHeadstock();
		result = result * 59 + ($headstock == null ? (int) 43 : $headstock.hashCode());
		Object $carNumber = getCarNumber();
		result = result * 59 + ($carNumber == null ? (int) 43 : $carNumber.hashCode());
		Object $type = getType();
		result = result * 59 + ($type == null ? (int) 43 : $type.hashCode());
		Object $goodsType = getGoodsType();
		result = result * 59 + ($goodsType == null ? (int) 43 : $goodsType.hashCode());
		Object $volume = getVolume();
		// The last field folds straight into the return. A new field must be added here and in
		// equals alike, or equal objects could hash differently.
		return result * 59 + ($volume == null ? (int) 43 : $volume.hashCode());
	}

	@Override
	public String toString() {
		// Reads every declared field by reflection, so a new field shows up without editing this
		// method. The output follows ToStringBuilder's default style.
		return ToStringBuilder.reflectionToString(this);
	}

	public Long getId() {
		return id;
	}

	public Long getCarId() {
		return carId;
	}

	public String getCertificate() {
		return certificate;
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

	public String getDriverLlicense() {
		return driverLlicense;
	}

	public String getDrivingPermit() {
		return drivingPermit;
	}

	public String getHeadstock() {
		return headstock;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getType() {
		return type;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public String getVolume() {
		return volume;
	}

	/**
	 * Setters store the value as given, with no checks. Changing any field after the object is
	 * placed in a hash-based collection changes its hashCode, so the collection may no longer find
	 * it.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setCarId(Long carId) {
		this.carId = carId;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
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

	public void setDriverLlicense(String driverLlicense) {
		this.driverLlicense = driverLlicense;
	}

	public void setDrivingPermit(String drivingPermit) {
		this.drivingPermit = drivingPermit;
	}

	public void setHeadstock(String headstock) {
		this.headstock = headstock;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

}
