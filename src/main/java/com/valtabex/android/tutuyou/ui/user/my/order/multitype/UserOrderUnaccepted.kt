/*
 * Carries one unaccepted order as plain strings; the item view binder copies each field into its
 * row's TextView, adding text only to weight.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

/**
 * As a data class, its equals and hashCode compare all sixteen fields.
 */
data class UserOrderUnaccepted(
    var orderNo: String,//订单编号
    var createTime: String,//下单时间
    var loadingTime: String,//装货时间
    var startName: String,//装货地点
    var startAddress: String,
    var startContact: String,
    var endName: String,//送货地点
    var endAddress: String,
    var endContact: String,
    var price: String,//运费
    var distance: String,//全程
    var mediumType: String,//车型
    var weight: String,//载重
    var lock: String,//车锁
    var driverDeposit: String,
    var remark: String
)
