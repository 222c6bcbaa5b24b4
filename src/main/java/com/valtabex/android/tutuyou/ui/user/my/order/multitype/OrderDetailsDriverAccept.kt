package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

/**
 *  司机接单
 */
data class OrderDetailsDriverAccept(var order:OrderVo)
