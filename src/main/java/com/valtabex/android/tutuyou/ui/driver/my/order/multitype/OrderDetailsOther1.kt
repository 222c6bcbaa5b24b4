/*
 * Holds the five text fields of one order-details row, which the item binder copies into its
 * views.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

data class OrderDetailsOther1(var loadOilTime: String,
                              var mediumType: String,
                              var weight: String,
                              var orderNo: String,
                              var remark: String)
