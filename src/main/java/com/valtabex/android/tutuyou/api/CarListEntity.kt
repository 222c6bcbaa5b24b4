package com.valtabex.android.tutuyou.api

/**
 * 车辆实体类
 */
data class CarListEntity(
        var id: Long,
        var name:String,
        var image:String
)
