/*
 * Wraps one non-null Long id in an object of its own.
 */
package com.valtabex.android.tutuyou.api

data class IdEntity(
    var id: Long
)
