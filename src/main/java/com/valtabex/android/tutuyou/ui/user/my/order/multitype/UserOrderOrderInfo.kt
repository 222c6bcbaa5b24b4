package com.valtabex.android.tutuyou.ui.user.my.order.multitype

/**
 * 描述：订单详情-运输信息
 */
data class UserOrderOrderInfo(var orderNo: String, var createTime: String,
                              var loadingTime: String, var startName: String,
                              var startAddress: String, var startContact: String,
                              var endName: String, var endAddress: String,
                              var endContact: String, var price: String,
                              var distance: String, var mediumType: String,
                              var weight: String, var lock: String,
                              var driverDeposit: String, var remark: String)
