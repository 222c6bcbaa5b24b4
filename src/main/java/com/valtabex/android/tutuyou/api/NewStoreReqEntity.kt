/*
 * Carries a new shop's details; only id is nullable, unlike the other fields.
 */
package com.valtabex.android.tutuyou.api

data class NewStoreReqEntity(
    var userId: Long,
    var id: Long?,
    var phone: String,
    var shopName: String,
    var address: String,
    var detailAddress: String,
    var businessLicense: String
)
