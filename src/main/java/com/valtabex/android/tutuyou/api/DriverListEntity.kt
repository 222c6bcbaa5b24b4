/*
 * Holds one driver's listing fields: id, name, phone, two images, status.
 */
package com.valtabex.android.tutuyou.api

data class DriverListEntity(
    var id: Long,
    var name: String,
    var phone: String,
    var image: String,
    var headImage: String,
    var status: Int,
)
