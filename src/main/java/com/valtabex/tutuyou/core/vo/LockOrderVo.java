/*
 * Holds one lock-rental order's data for API responses, gathering status enums, set-meal details,
 * refinery site, fees, the people involved, lock readings, timestamps and nested car and
 * lock-cutting details. Lombok generates the accessors and constructors, and Jackson serializes
 * the object.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.AppayStatus;
import com.valtabex.tutuyou.core.enums.LockOrderStatus;
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

/**
 * Without callSuper, the generated equals and hashCode compare only fields declared here, not
 * those inherited from BaseVo. The all-args constructor takes parameters in field order, so
 * reordering fields changes its signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LockOrderVo extends BaseVo {
	@ApiModelProperty("1未支付，2已支付，3退款中，4已退款")
	private LockOrderStatus status;
	@ApiModelProperty("业务员端订单状态")
    private  SalesmanLockStatus salesmanLockStatus;
	@ApiModelProperty("剪锁：1未申请剪锁，2已申请剪锁，3申请通过")
	private AppayStatus appayStatus;
	/**
	 * Flags like this are boxed Integers, so besides 1 and 0 they may be null when unset.
	 */
	@ApiModelProperty("是否安装，1是，0否")
	private Integer isInstall;
	@ApiModelProperty("锁控：0不可点击，1可点击")
	private Integer isLockControl;
	@ApiModelProperty(" 取锁人，1装货员，2跟车司机")
	private Integer userType;
	@ApiModelProperty("套餐id")
	private Long setMealId;
	@ApiModelProperty("是否使用套餐，1是，0否")
	private Integer isSetMeal;
	@ApiModelProperty("套餐名")
	private String setMealName;
	@ApiModelProperty("租锁方式")
	private String lockMode;
	/**
	 * Kept as a String rather than a number, so callers cannot do arithmetic on it directly.
	 */
	@ApiModelProperty("套餐到期天数")
	private String endDay;
	@ApiModelProperty("套餐是否过期 0 未过期，1已过期")
	private Integer isSetMealExpire;
	@ApiModelProperty("地炼厂名称")
	private String shopName;
	@ApiModelProperty("地炼厂位置")
	private String shopAddress;
	@ApiModelProperty("地炼厂坐标")
	private String coordinate;
	/**
	 * Money amounts use Double, a binary floating-point type, so sums may not be exact to the
	 * cent.
	 */
	@ApiModelProperty("预交费")
	private Double price;
	@ApiModelProperty("计时单价")
	private Double timePrice;
	@ApiModelProperty("计时单价单位")
	private String timePriceUnit;
	@ApiModelProperty("安装费")
	private Double installPrice;
	@ApiModelProperty("欠费 需要补交的费用")
	private Double additionalPrice;
	/**
	 * Plain String, unlike the Date fields below that Jackson formats.
	 */
	@ApiModelProperty("取锁时间")
	private String time;
	@ApiModelProperty("取锁人姓名")
	private String name;
	@ApiModelProperty("取锁人电话")
	private String phone;
	@ApiModelProperty("租锁人姓名")
	private String rentLockName;
	@ApiModelProperty("租锁人电话")
	private String rentLockPhone;
	@ApiModelProperty("安装人员姓名")
	private String installName;
	@ApiModelProperty("安装人员电话")
	private String installPhone;
	@ApiModelProperty("安装人员上传图片，多张用逗号拼接")
	private String installImages;
	@ApiModelProperty("车牌号")
	private String carNumber;
	@ApiModelProperty("订单编号")
	private String orderNo;
	@ApiModelProperty("封铅锁号")
	private String sn;
	@ApiModelProperty("主锁状态 返回的是字符串，直接显示")
	private String lockStatus;
	@ApiModelProperty("分锁 返回的是字符串，直接显示")
	private List<List<SubLockStatusListVo>> subLockStatus;
	@ApiModelProperty("报警次数")
	private Integer alarmCount;
	@ApiModelProperty("已花费多少钱")
	private Double spendPrice;
	@ApiModelProperty("用时多长时间")
	private String useTime;
	/**
	 * Each Date field uses this minute-precision pattern with a fixed GMT+08:00 offset, so JSON
	 * output drops seconds and does not depend on the server's time zone.
	 */
	@ApiModelProperty(value="申请租锁时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm",timezone="GMT+08:00")
    private Date orderTime;
	@ApiModelProperty(value="退租时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm",timezone="GMT+08:00")
    private Date returnTime;
	@ApiModelProperty(value="认领锁时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm",timezone="GMT+08:00")
    private Date claimTime;
	@ApiModelProperty(value="申请退租时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm",timezone="GMT+08:00")
    private Date applyReturnTime;
	@ApiModelProperty(value="安装时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm",timezone="GMT+08:00")
	private Date installTime;
	@ApiModelProperty("车辆详情")
	private CarDetailVo carDetailVo;
	@ApiModelProperty("申请剪锁详情")
	private ScissorLockVo scissorLock;
}
