/*
 * Generic named group: one name label over a list of T.
 */
package com.valtabex.android.tutuyou.api

data class NameListEntity<T>(
    var name: String,
    var list: List<T>
)
