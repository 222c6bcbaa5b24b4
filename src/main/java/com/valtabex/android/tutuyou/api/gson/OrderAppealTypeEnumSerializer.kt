/*
 * Maps the integer "value" of a JSON object to an OrderAppealType for the shared gson getter.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.OrderAppealType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderAppealTypeEnumSerializer : JsonDeserializer<OrderAppealType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OrderAppealType? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // Only 1 (SHENSU) and 2 (TOUSU) are known codes.
        when (obj.asInt) {
            1 -> return OrderAppealType.SHENSU
            2 -> return OrderAppealType.TOUSU
        }
        // Every other integer returns null, and the field it fills is left null.
        return null
    }
}
