/*
 * Wraps an order as the list item whose cost breakdown is shown.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

data class OrderCostDetails(var order:OrderVo)
