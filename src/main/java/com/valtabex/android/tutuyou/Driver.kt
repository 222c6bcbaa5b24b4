/*
 * Singleton holding a driver trip's start location, chosen destination city, labels and a fixed
 * hot-city list, all kept as shared mutable state.
 */
package com.valtabex.android.tutuyou

import com.amap.api.location.AMapLocation
import com.zhuxu.citypicker.model.City
import com.zhuxu.citypicker.model.HotCity

//司机出行目的地选择城市的列表
object Driver {
    var startingPlace: AMapLocation? = null //出发地
    var destination: City? = null //目的
    val labelList: MutableList<String> = mutableListOf()
    /**
     * Built once, on first access to Driver.
     */
    val hotCities = arrayListOf(
        HotCity("北京", "北京", "101010100"),
        HotCity("上海", "上海", "101020100"),
        HotCity("广州", "广东", "101280101"),
        HotCity("深圳", "广东", "101280601"),
        HotCity("杭州", "浙江", "101210101")
    )
}
