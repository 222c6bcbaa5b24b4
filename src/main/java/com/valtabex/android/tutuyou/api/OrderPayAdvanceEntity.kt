/*
 * Holds an id and a Double price, both non-null.
 */
package com.valtabex.android.tutuyou.api

data class OrderPayAdvanceEntity(
    var id: Long,
    var price: Double
)
