/*
 * Carries the driver details shown in an order's header row.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

data class UserOrderDriverHead(var headImage: String, var carNumber: String, var phone: String, var star: Int)
