/*
 * Wraps one appeal value object as a list item for the appeal-details binder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import com.valtabex.tutuyou.core.vo.OrderAppealVo

data class OrderAppealDetails(var orderAppeal:OrderAppealVo)
