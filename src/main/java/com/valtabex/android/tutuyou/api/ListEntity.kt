/*
 * Generic wrapper placing any list of T under one list field.
 */
package com.valtabex.android.tutuyou.api

data class ListEntity<T>(
    var list: List<T>
)
