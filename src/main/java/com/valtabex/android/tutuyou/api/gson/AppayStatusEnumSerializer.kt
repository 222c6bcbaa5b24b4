/*
 * Converts a JSON object that carries an integer "value" into an AppayStatus. The shared gson
 * getter registers it, so every AppayStatus in a response is read here.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.AppayStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AppayStatusEnumSerializer : JsonDeserializer<AppayStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AppayStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // The numbers 1, 2 and 3 map to the three constants in the order shown.
        when (obj.asInt) {
            1 -> return AppayStatus.WEISHENQING
            2 -> return AppayStatus.YISHENQING
            3 -> return AppayStatus.TONGGUO
        }
        // Any other number gives null instead of an error.
        return null
    }
}
