package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

/**
 * Coordinates are kept as strings; the item binder parses unloadCoordinate itself.
 */
data class OrderDetailsAddress(
    var startName: String,//装货地名字
    var startAddress: String,//装货地地址
    var startContact: String,//装货地电话
    var endName: String,//卸货地名字
    var endAddress: String,//卸货地地址
    var endContact: String,//卸货地电话
    var transportMileage: String,//运输里程
    var loadCoordinate: String,//装货坐标
    var unloadCoordinate: String//卸货坐标
)
