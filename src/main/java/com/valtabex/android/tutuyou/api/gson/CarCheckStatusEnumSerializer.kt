/*
 * Reads a JSON object's integer "value" as a CarCheckStatus for the shared gson getter. Its codes
 * run from 0 to 3, not from 1.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.CarCheckStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CarCheckStatusEnumSerializer : JsonDeserializer<CarCheckStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CarCheckStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        when (obj.asInt) {
            // Zero is a real code here, so {"value": 0} gives WEITIJIAO, not null.
            0 -> return CarCheckStatus.WEITIJIAO
            1 -> return CarCheckStatus.YITIJIAO
            2 -> return CarCheckStatus.YISHENHE
            3 -> return CarCheckStatus.WEITONGGONG
        }
        // Any value below 0 or above 3 falls through to null.
        return null
    }
}
