/*
 * Describes one message shown to a user, either tied to an order through its id, number, type and
 * status fields, or an announcement with a head image and name; Lombok generates the accessors and
 * both constructors.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.LockOrderStatus;
import com.valtabex.tutuyou.core.enums.MessageType;
import com.valtabex.tutuyou.core.enums.OrderStatus;
import com.valtabex.tutuyou.core.enums.OrderType;
import com.valtabex.tutuyou.core.enums.SetMealStatus;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessageVo extends BaseVo{
	@ApiModelProperty(value = "订单id，跳到详情页使用")
	private Long orderId;
	@ApiModelProperty(value = "套餐订单状态")
	private SetMealStatus setMealStatus;
	@ApiModelProperty(value = "拉油订单状态")
	private OrderStatus oilOrderStatus;
	@ApiModelProperty(value = "租锁订单状态")
	private LockOrderStatus lockOrderStatus;
	@ApiModelProperty(value = "标题")
	private String title;
	@ApiModelProperty(value = "订单类型")
	private OrderType orderType;
	@ApiModelProperty(value = "内容")
	private String content;
	/**
	 * Being a boxed Integer, isClick can be null when unset, which callers must treat separately
	 * from 0.
	 */
	@ApiModelProperty(value = "是否已查看 0否 1是")
	private Integer isClick;
	@ApiModelProperty(value = "订单编号")
	private String orderNo;
	@ApiModelProperty(value = "消息类型")
	private MessageType type;
	@ApiModelProperty(value = "公告使用 头像")
	private String headImage;
	@ApiModelProperty(value = "公告使用 名称")
	private String name;
}
