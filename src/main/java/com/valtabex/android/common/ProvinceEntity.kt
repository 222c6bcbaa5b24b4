package com.valtabex.android.common

/**
 * One province of assets/province.json: its cities, each with its areas.
 */
data class ProvinceEntity(val name: String, val city: List<City>) {
    data class City(val name: String, val area: List<String>)
}
