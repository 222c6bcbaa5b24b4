package com.valtabex.android.common.utils

import android.content.Context

object ProvinceUtil {
    /**
     * The province → city → area list (assets/province.json) as a JSON string.
     */
    fun getJson(context: Context): String {
        return context.assets.open("province.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
