package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.OrderGoodsStatus;
import com.valtabex.tutuyou.core.enums.OrderStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 司机运油的order
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DriverOilOrderVo extends BaseVo {
    // 订单状态
    @ApiModelProperty("1 待支付;2 待接单（已支付）;3 退款中;4 已退款;5 待接受;6 已接受（司机端：已接单）;7 装车中（司机端：装车未完成）;8 运输中;9 申诉审核中;10 投诉审核中;11 投诉通过;12 待评价;13 已评价; 14已接单取消订单审核中，15 装车中取消订单审核中，16取消订单")
    private OrderStatus orderStatus;
    // 货物状态
    @ApiModelProperty("1收货中，2已收货")
    private OrderGoodsStatus goodsStatus;
    // 记录类型
    @ApiModelProperty("1申诉记录，2投诉记录，3全都有, 4没有")
    private Integer recordType;
    //装油星期
    @ApiModelProperty("装油星期")
    private String loadOilWeek;
    // 显示司机  1显示 2不显示
    @ApiModelProperty("1显示车辆和司机，2不显示")
    private Integer showDriverType;
    //装油时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm",timezone = "GMT+08:00")
    @ApiModelProperty("装油时间,时间格式yyyy-MM-dd HH:mm")
    private Date loadOilTime;
    //司机到达地炼厂时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm",timezone = "GMT+08:00")
    @ApiModelProperty("司机到达地炼厂时间")
    private Date arrivalTime;
    //司机装车完毕时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm",timezone = "GMT+08:00")
    @ApiModelProperty("司机装车完毕时间")
    private Date loadFinishTime;
    //司机端显示 订单总额扣除平台所得后剩余的金额
    @ApiModelProperty("司机端显示 订单总额扣除平台所得后剩余的金额")
    private Double driverPrice;
    //运输距离
    @ApiModelProperty("运输距离")
    private String distance;
    //装油重量
    @ApiModelProperty("装油重量")
    private String weight;
    //介质种类
    @ApiModelProperty("介质种类")
    private String mediumType;
    //司机保证金
    @ApiModelProperty("司机保证金")
    private Double driverDeposit;
    //实际获得的金额
    @ApiModelProperty("实际获得的金额")
    private Double actualPrice;
    //投诉扣款
    @ApiModelProperty("投诉扣款")
    private Double deductPrice;
    // 是否领锁
    @ApiModelProperty(" 是否领锁，0否，1是")
    private Integer isLock;
    //用户昵称
    @ApiModelProperty("用户昵称")
    private String name;
    //用户头像
    @ApiModelProperty("用户头像")
    private String headImage;
    //超时时间
    @ApiModelProperty("超时时间")
    private String overtime;
    //是否超时
    @ApiModelProperty("是否超时 0 否 1是")
    private Integer isOver;
    //用户星级
    @ApiModelProperty("用户星级")
    private Integer star;
    //用户电话
    @ApiModelProperty("用户电话")
    private String mobile;
    //主司机
    @ApiModelProperty("主司机")
    private String mainDriver;
    //车牌号
    @ApiModelProperty("车牌号")
    private String carNumber;
    //主司机姓名
    @ApiModelProperty("主司机姓名")
    private String mainDriverName;
    //主司机电话
    @ApiModelProperty("主司机电话")
    private String mainDriverPhone;
    //副司机
    @ApiModelProperty("副司机")
    private String deputyDriver;
    //副司机姓名
    @ApiModelProperty("副司机姓名")
    private String deputyDriverName;
    //副司机电话
    @ApiModelProperty("副司机电话")
    private String deputyDriverPhone;
    //订单单号
    @ApiModelProperty("订单单号")
    private String orderNo;
    //捎句话
    @ApiModelProperty("捎句话 备注")
    private String remark;
    //1用户未评论，2用户已评论
    @ApiModelProperty("1用户未评论，2用户已评论")
    private Integer commentType;
    //装车完毕需要传 回执单，多张图片,拼接
    @ApiModelProperty("装车完毕需要传 回执单，多张图片,拼接")
    private String receiptImage;
    //装车完毕需要传 回执单备注说明
    @ApiModelProperty("装车完毕需要传 回执单备注说明")
    private String receiptRemark;
    // 状态显示时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm",timezone = "GMT+08:00")
    @ApiModelProperty("订单状态时间")
    private Date statusTime;
    //装油卸油地址
    @ApiModelProperty("装油卸油地址")
    private OrderAddressVo addressVo;
    //评价详情
    @ApiModelProperty("评论详情")
    private OrderCommentVo commentVo;
    //费用明细
    @ApiModelProperty("费用明细")
    private PriceDetailVo priceDetail;
}
