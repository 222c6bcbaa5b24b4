/*
 * Wraps an order as the list item that shows its address details.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

data class OrderDetailsAddress(var order:OrderVo)
