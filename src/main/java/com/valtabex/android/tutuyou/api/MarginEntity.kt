/*
 * Pairs a non-null Double price with a non-null Long id.
 */
package com.valtabex.android.tutuyou.api

data class MarginEntity(
    var price: Double,
    var id: Long
)
