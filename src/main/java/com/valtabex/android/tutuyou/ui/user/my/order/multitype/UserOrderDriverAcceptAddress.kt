/*
 * Holds the non-null, mutable strings for one order-details row: order number, times, start and
 * end points with their contacts, and cargo, price and deposit values.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

data class UserOrderDriverAcceptAddress(
    var orderNo: String,
    var createTime: String,
    var loadingTime: String,
    var startName: String,
    var startAddress: String,
    var startContact: String,
    var endName: String,
    var endAddress: String,
    var endContact: String,
    var price: String,
    var distance: String,
    var mediumType: String,
    var weight: String,
    var lock: String,
    var driverDeposit: String,
    var remark: String
)
