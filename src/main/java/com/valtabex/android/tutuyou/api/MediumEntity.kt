/*
 * Minimal named item: a non-null name paired with a Long id.
 */
package com.valtabex.android.tutuyou.api

data class MediumEntity(
    var name: String,
    var id: Long
)
