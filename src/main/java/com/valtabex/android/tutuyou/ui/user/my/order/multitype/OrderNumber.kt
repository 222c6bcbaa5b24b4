package com.valtabex.android.tutuyou.ui.user.my.order.multitype

/**
 * 订单编号
 */
data class OrderNumber(var orderNumber: String)
