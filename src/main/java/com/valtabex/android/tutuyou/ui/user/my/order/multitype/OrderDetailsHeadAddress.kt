package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

/**
 * 地址
 */
data class OrderDetailsHeadAddress(var order:OrderVo)
