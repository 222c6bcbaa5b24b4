/*
 * Factory record whose coordinate, name and id may each be null.
 */
package com.valtabex.android.tutuyou.api

data class FactoryEntity(
    var coordinate: String?,
    var name: String?,
    var id: Long?
)
