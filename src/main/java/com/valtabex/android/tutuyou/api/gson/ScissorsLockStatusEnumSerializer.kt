/*
 * Reads a JSON object's integer "value" as a ScissorsLockStatus for the shared gson getter.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.ScissorsLockStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ScissorsLockStatusEnumSerializer : JsonDeserializer<ScissorsLockStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ScissorsLockStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // Codes 1 to 3 map in order, so a "value" of 2 gives WEITONGGUO.
        when (obj.asInt) {
            1 -> return ScissorsLockStatus.SHENHEZHONG
            2 -> return ScissorsLockStatus.WEITONGGUO
            3 -> return ScissorsLockStatus.YITONGGUO
        }
        // Zero, and any number above 3, yields null instead of an error.
        return null
    }
}
