/*
 * Wraps one OrderVo so it can be shown as its own list item type.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderVo

data class OrderNumberTime(var order: OrderVo)
