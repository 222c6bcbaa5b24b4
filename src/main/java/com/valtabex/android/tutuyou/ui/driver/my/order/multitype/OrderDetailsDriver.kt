/*
 * One driver row's data; only type 1 makes the binder show both driver layouts.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

data class OrderDetailsDriver(
        var type :Int,
        var carNumber:String,
        var mainDriverName:String,
        var mainDriverPhone:String,
        var deputyDriverName:String,
        var deputyDriverPhone:String
)
