/*
 * Converts a JSON object with an integer "value" into a SalesmanLockStatus. The shared gson getter
 * registers it for that enum.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SalesmanLockStatusEnumSerializer : JsonDeserializer<SalesmanLockStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SalesmanLockStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // Six contiguous codes, from 1 to 6, are recognised. A "value" of 4 gives ZUYONGZHONG.
        when (obj.asInt) {
            1 -> return SalesmanLockStatus.DAIRENLING
            2 -> return SalesmanLockStatus.DAIANZHUANG
            3 -> return SalesmanLockStatus.DAITUIZU
            4 -> return SalesmanLockStatus.ZUYONGZHONG
            5 -> return SalesmanLockStatus.YIANZHUANG
            6 -> return SalesmanLockStatus.YITUISUO
        }
        // Any other code returns null. A missing "value" key or a non-object element throws before
        // this point.
        return null
    }
}
