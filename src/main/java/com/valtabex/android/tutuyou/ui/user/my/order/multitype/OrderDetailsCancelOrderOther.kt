package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

/**
 * 其他原因取消订单
 */
data class OrderDetailsCancelOrderOther(var order: OrderVo)
