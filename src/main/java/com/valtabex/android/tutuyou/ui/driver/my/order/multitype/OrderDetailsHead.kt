/*
 * Head row data: an image source string and a phone number.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

data class OrderDetailsHead(
        var headImage :String,
        var phone:String
)
