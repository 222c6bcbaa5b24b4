/*
 * Holds bank card details as a mutable bean extending BaseDto, with Swagger annotations on its
 * fields for the API docs. equals and hashCode compare and combine the seven fields declared here,
 * in the same order. toString prints those same seven by hand, so a field added later appears in
 * its output only if it is appended there explicitly.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;

public class BankCardDto extends BaseDto {
	@ApiModelProperty(value = "银行id")
	private String bankId;
	@ApiModelProperty(value = "开户支行")
	private String detailAddress;
	@ApiModelProperty(value = "账号名")
	private String truename;
	@ApiModelProperty(value = "银行卡号")
	private String cardNumber;
	@ApiModelProperty(value = "开户行所在省")
	private String province;
	@ApiModelProperty(value = "开户行所在市")
	private String city;
	@ApiModelProperty(value = "开户行所在区")
	private String region;
	public String getBankId() {
		return bankId;
	}
	/**
	 * Setters store values unchecked. Changing a field changes hashCode, which matters if the
	 * instance already sits in a hash-based collection.
	 */
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	@Override
	public String toString() {
		return "BankCardDto(bankId=" + this.getBankId() + ", detailAddress=" + this.getDetailAddress() + ", truename="
				+ this.getTruename() + ", cardNumber=" + this.getCardNumber() + ", province=" + this.getProvince()
				+ ", city=" + this.getCity() + ", region=" + this.getRegion() + ")";
	}
	public BankCardDto() {
		super();
	}
	/**
	 * All seven parameters are String and follow field order, so the compiler cannot catch swapped
	 * arguments such as province and city.
	 */
	public BankCardDto(String bankId, String detailAddress, String truename, String cardNumber, String province,
			String city, String region) {
		super();
		this.bankId = bankId;
		this.detailAddress = detailAddress;
		this.truename = truename;
		this.cardNumber = cardNumber;
		this.province = province;
		this.city = city;
		this.region = region;
	}
	@Override
	protected boolean canEqual(Object other) {
		return other instanceof BankCardDto;
	}
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BankCardDto))
			return false;
		BankCardDto other = (BankCardDto) o;
		// Asking the other object keeps the comparison symmetric when one side is a subclass with
		// a stricter canEqual.
		if (!other.canEqual(this))
			return false;
		Object this$bankId = this.getBankId();
		Object other$bankId = other.getBankId();
		if (this$bankId == null ? other$bankId != null : !this$bankId.equals(other$bankId))
			return false;
		Object this$detailAddress = this.getDetailAddress();
		Object other$detailAddress = other.getDetailAddress();
		if (this$detailAddress == null ? other$detailAddress != null : !this$detailAddress.equals(other$detailAddress))
			return false;
		Object this$truename = this.getTruename();
		Object other$truename = other.getTruename();
		if (this$truename == null ? other$truename != null : !this$truename.equals(other$truename))
			return false;
		Object this$cardNumber = this.getCardNumber();
		Object other$cardNumber = other.getCardNumber();
		if (this$cardNumber == null ? other$cardNumber != null : !this$cardNumber.equals(other$cardNumber))
			return false;
		Object this$province = this.getProvince();
		Object other$province = other.getProvince();
		if (this$province == null ? other$province != null : !this$province.equals(other$province))
			return false;
		Object this$city = this.getCity();
		Object other$city = other.getCity();
		if (this$city == null ? other$city != null : !this$city.equals(other$city))
			return false;
		Object this$region = this.getRegion();
		Object other$region = other.getRegion();
		// The last comparison is returned directly. It is true only when both regions are null or
		// the two Strings are equal.
		return this$region == null ? other$region == null : this$region.equals(other$region);
	}
	@Override
	public int hashCode() {
		// Starts at 1 and, in the order equals uses, multiplies by 59 and adds each field's hash,
		// or 43 for null. With bankId "a" ("a".hashCode() is 97), the first step gives 1*59+97 =
		// 156. The (int) casts on some lines change nothing, since 43 is already an int.
		int result = 1;
		Object $bankId = this.getBankId();
		result = result * 59 + ($bankId == null ? (int) 43 : $bankId.hashCode());
		Object $detailAddress = this.getDetailAddress();
		result = result * 59 + ($detailAddress == null ? (int) 43 : $detailAddress.hashCode());
		Object $truename = this.getTruename();
		result = result * 59 + ($truename == null ? (int) 43 : $truename.hashCode());
		Object $cardNumber = this.getCardNumber();
		result = result * 59 + ($cardNumber == null ? 43 : $cardNumber.hashCode());
		Object $province = this.getProvince();
		result = result * 59 + ($province == null ? 43 : $province.hashCode());
		Object $city = this.getCity();
		result = result * 59 + ($city == null ? 43 : $city.hashCode());
		Object $region = this.getRegion();
		result = result * 59 + ($region == null ? (int) 43 : $region.hashCode());
		return result;
	}
}
