/*
 * Wraps a single Int status value in a mutable data class.
 */
package com.valtabex.android.tutuyou.api

data class StatusEntity(
    var status: Int
)
