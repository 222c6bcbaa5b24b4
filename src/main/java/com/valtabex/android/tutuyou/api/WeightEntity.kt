/*
 * Pairs an id and Double price with a weight kept as String.
 */
package com.valtabex.android.tutuyou.api

data class WeightEntity(
    var id: Long,
    var price: Double,
    var weight: String
)
