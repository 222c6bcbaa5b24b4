package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

//退款
data class OrderDetailsRefund(var order: OrderVo)
