/*
 * Holds one order-list row sent to clients, serialized by Jackson and described in API docs by the
 * Swagger annotations. Lombok generates getters, setters, equals, hashCode, toString and both
 * constructors over the fields below. The all-args constructor takes parameters in field
 * declaration order, so reordering fields changes its signature.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.OrderGoodsStatus;
import com.valtabex.tutuyou.core.enums.OrderStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Date;

/**
 * 订单列表页需要的数据
 * 
 * @ClassName OrderListVo
 */
@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class OrderListVo extends BaseVo {

	@ApiModelProperty(value = "1 待支付;2 待接单（已支付）;3 退款中;4 已退款;5 待接受;6 已接受（司机端：已接单）;7 装车中（司机端：装车未完成）;8 运输中;9 申诉审核中;10 投诉通过;11 取消申诉;12 待评价;13 已评价;14 取消订单审核中，15 已取消")
    private OrderStatus orderStatus;
	
	@ApiModelProperty(value = "1收货中，2已收货")
    private OrderGoodsStatus goodsStatus;
	
	@ApiModelProperty(value = "1用户未评论，2用户已评论")
	private Integer commentType;
	
	/**
	 * Jackson writes and reads this as text to the minute in UTC+8, so an instant at 00:30 UTC
	 * appears as 08:30 and its seconds are dropped.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	@ApiModelProperty(value = "装油时间,时间格式yyyy-MM-dd HH:mm")
	private Date loadOilTime;
	
	@ApiModelProperty(value = "用户端显示 订单总额")
    private Double price;
	
	@ApiModelProperty(value = "司机端显示 订单总额扣除平台所得后剩余的金额")
    private Double driverPrice;
	
	@ApiModelProperty(value = "实际获得的金额")
	private Double actualPrice;
	
	@ApiModelProperty(value = "车牌号")
	private String carNumber;
	
	@ApiModelProperty(value = "运输距离")
	private String distance;
	
	@ApiModelProperty(value = "返回的是司机电话")
	private String mobile;
	
	@ApiModelProperty(value = "超时时间")
    private String overtime;
	
	/**
	 * A boxed Integer like the other 0/1 flags, so it stays null until set, which differs from 0.
	 */
	@ApiModelProperty(value = "是否超时 0 否 1是")
	private Integer isOver;
	
	@ApiModelProperty(value = "是否能申诉 0 否 1是")
	private Integer isAppeal;
	
	@ApiModelProperty(value = "是否能投诉 0否 1是")
	private Integer isComplaint;
	
	@ApiModelProperty(value = "装油重量")
    private String weight;
	
	@ApiModelProperty(value = "介质种类")
    private String mediumType;
	
	@ApiModelProperty(value = "司机保证金")
    private Double driverDeposit;
	
	@ApiModelProperty(value = " 是否领锁，0否，1是")
	private Integer isLock;
	
	@ApiModelProperty(value = "用户昵称")
	private String name;
	
	@ApiModelProperty(value = "用户头像")
	private String headImage;
	
	/**
	 * Serialized as a nested JSON object.
	 */
	@ApiModelProperty(value = "装油卸油地址")
    private OrderAddressVo addressVo;
	
	/**
	 * Formatted the same way as loadOilTime: to the minute, in UTC+8.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	@ApiModelProperty(value = "订单状态时间")
	private Date statusTime;
	
	@ApiModelProperty(value = "忽略，后台用来排序用")
	private String sortDistance;
}
