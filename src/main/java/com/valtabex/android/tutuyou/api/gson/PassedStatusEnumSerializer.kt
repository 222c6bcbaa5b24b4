/*
 * Decodes a JSON object's integer "value" into a PassedStatus for the shared gson getter. Its
 * codes run from 0 to 3.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.PassedStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PassedStatusEnumSerializer : JsonDeserializer<PassedStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PassedStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        when (obj.asInt) {
            // Zero is a real code here, so {"value": 0} maps to WEISHENHE, not null.
            0 -> return PassedStatus.WEISHENHE
            1 -> return PassedStatus.TONGGUO
            2 -> return PassedStatus.JUJUE
            3 -> return PassedStatus.QUXIAO
        }
        // Negative numbers and values above 3 fall through to null.
        return null
    }
}
