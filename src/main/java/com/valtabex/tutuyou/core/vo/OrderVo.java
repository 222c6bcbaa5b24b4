/*
 * Holds one order's data as a view object: status enums, integer flags, times, prices and nested
 * address, driver, vehicle, appeal, comment and price-detail objects. Lombok generates accessors,
 * both constructors, equals/hashCode and toString. Swagger annotations describe each field, and
 * Jackson writes the Date fields as text in GMT+08:00.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.OrderGoodsStatus;
import com.valtabex.tutuyou.core.enums.OrderStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Date;

/**
 * With callSuper false, equals, hashCode and toString ignore BaseVo fields, so two orders
 * differing only in inherited fields compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper =false)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderVo extends BaseVo{

	@ApiModelProperty("1 待支付;2 待接单（已支付）;3 退款中;4 已退款;5 待接受;6 已接受（司机端：已接单）;7 装车中（司机端：装车未完成）;8 运输中;9 申诉审核中;10 投诉通过;11 取消申诉;12 待评价;13 已评价;14 取消订单审核中，15 已取消")
	private OrderStatus orderStatus;
	@ApiModelProperty("1用户未评论，2用户已评论")
	private Integer commentType;
	@ApiModelProperty("1收货中，2已收货")
	private OrderGoodsStatus goodsStatus;
	@ApiModelProperty("1申诉记录，2投诉记录，3全都有, 4没有")
	private Integer recordType;
	@ApiModelProperty("订单编号")
	private String orderNo;
	@ApiModelProperty("地址id")
	private Long addressId;
	@ApiModelProperty("运输距离")
	private String distance;
	/**
	 * Minute precision: seconds are dropped on output, unlike orderTime, which keeps them.
	 */
	@ApiModelProperty("装油时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date loadOilTime;
	@ApiModelProperty("司机到达地炼厂时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date arrivalTime;
	@ApiModelProperty("司机装车完毕时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date loadFinishTime;
	@ApiModelProperty("下单时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
	private Date orderTime;
	/**
	 * These 0/1 flags are Integer rather than boolean, so they can also be null when unset.
	 */
	@ApiModelProperty("是否领锁，0否，1是")
	private Integer isLock;
	@ApiModelProperty("是否能申诉 0 否 1是")
	private Integer isAppeal;
	@ApiModelProperty("是否能投诉 0否 1是")
	private Integer isComplaint;
	@ApiModelProperty("司机保证金")
	private Double driverDeposit;
	@ApiModelProperty("捎句话")
	private String remark;
	@ApiModelProperty("期望运费")
	private Double price;
	@ApiModelProperty("实际获得的金额")
	private Double actualPrice;
	@ApiModelProperty("装油卸油地址")
	private OrderAddressVo addressVo;
	@ApiModelProperty("司机信息")
	private DriverInfoVo driverInfoVo;
	@ApiModelProperty("装油重量")
	private String weight;
	@ApiModelProperty("介质种类")
	private String mediumType;
	@ApiModelProperty("超时时间")
	private String overtime;
	@ApiModelProperty("是否超时 0 否 1是")
	private Integer isOver;
	/**
	 * Several images travel as one joined string, so readers must split it themselves.
	 */
	@ApiModelProperty("装车完毕需要传 回执单，多张图片,拼接")
	private String receiptImage;
	@ApiModelProperty("装车完毕需要传 回执单备注说明")
	private String receiptRemark;
	/**
	 * Also formatted in GMT+08:00, so clients in other zones see that zone's local time.
	 */
	@ApiModelProperty("订单状态时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date statusTime;
	@ApiModelProperty("申诉详情")
	private OrderAppealVo orderAppealVo;
	@ApiModelProperty("车辆详情")
	private CarDetailVo carDetailVo;
	@ApiModelProperty("评论详情")
	private OrderCommentVo commentVo;
	@ApiModelProperty("费用明细")
	private PriceDetailVo priceDetail;

}
