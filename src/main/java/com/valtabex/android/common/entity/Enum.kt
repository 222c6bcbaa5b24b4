/*
 * Pairs a mutable integer value with a mutable display name.
 */
package com.valtabex.android.common.entity

data class Enum(
    var value: Int,
    var name: String

)
