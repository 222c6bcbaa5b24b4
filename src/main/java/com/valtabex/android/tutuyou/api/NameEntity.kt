/*
 * Named record carrying an id and a creation time kept as text.
 */
package com.valtabex.android.tutuyou.api

data class NameEntity(
    var id: Long,
    var name: String,
    var createTime: String
)
