/*
 * Carries a single remark string as its own list item type.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

data class OrderRemark(var remark: String)
