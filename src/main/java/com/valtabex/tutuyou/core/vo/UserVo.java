/*
 * Carries a user's profile for API responses: verification status, rating, sex, role, balance,
 * contact details and per-role counters for orders, lock rentals, shops, cars, drivers, installs
 * and returns. Lombok generates the accessors, both constructors, equals and hashCode. Equality
 * compares only the fields declared here and ignores those inherited from BaseVo, because
 * callSuper is false.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.Sex;
import com.valtabex.tutuyou.core.enums.UserCheckStatus;
import com.valtabex.tutuyou.core.enums.UserType;
import com.valtabex.tutuyou.core.utils.CustomerBigDecimalSerialize;
import com.valtabex.tutuyou.core.utils.CustomerDoubleSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class UserVo extends BaseVo{

	@ApiModelProperty("实名认证是否通过 2已审核  1已提交 0未提交")
	private UserCheckStatus check;

	@ApiModelProperty("星级，用数字1-5表示")
	private Integer star;

	@ApiModelProperty("性别 1男 2女")
	private Sex sex;

	@ApiModelProperty("1 加油站老板  2 加油站管理员 3 车老板 4 司机 5 业务员")
	private UserType type;
	
	/**
	 * Jackson writes the balance through CustomerBigDecimalSerialize rather than its default
	 * BigDecimal handling.
	 */
	@ApiModelProperty("账户余额")
	@JsonSerialize(using = CustomerBigDecimalSerialize.class)
	private BigDecimal balances;

	@ApiModelProperty("头像")
	private String headImage;

	@ApiModelProperty("手机号")
	private String mobile;
	
	@ApiModelProperty("昵称")
	private String name;
	
	@ApiModelProperty("下单次数")
	private Integer orderNumber;
	
	@ApiModelProperty("租锁次数")
	private Integer lockNumber;
	
	@ApiModelProperty("老板名称")
	private String bossName;
	
	@ApiModelProperty("老板电话")
	private String bossPhone;
	
	@ApiModelProperty("我的门店数量")
	private Integer shopNumber;
	
	@ApiModelProperty("我的车辆数量")
	private Integer carNumber;
	
	@ApiModelProperty("我的司机数量")
	private Integer driverNumber;
	
	@ApiModelProperty("业务员安装锁数量")
	private Integer installNumber;
	
	@ApiModelProperty("业务员退锁数量")
	private Integer returnNumber;
	
	/**
	 * The deposit is a Double and has its own serializer, separate from the BigDecimal one used
	 * for balances.
	 */
	@ApiModelProperty("司机保证金")
	@JsonSerialize(using = CustomerDoubleSerialize.class)
	private Double driverDeposit;
	
	@ApiModelProperty("商店名称 地炼厂名称")
	private String shopName;
	
	@ApiModelProperty("门店id")
	private Long shopId;

	/**
	 * Prints only the name and mobile, without quoting the values. For example, name Li and mobile
	 * 138 give {'name':Li,'mobile':138}. A null field prints as null, and every other field,
	 * including the balance, is left out.
	 */
	@Override
	public String toString() {
		return "{'name':" + name + ",'mobile':" + mobile + "}";
	}
		
}
