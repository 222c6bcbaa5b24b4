/*
 * Wraps an order so the list can register a distinct row type for complaints.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

data class OrderDetailsComplaint(var order:OrderVo)
