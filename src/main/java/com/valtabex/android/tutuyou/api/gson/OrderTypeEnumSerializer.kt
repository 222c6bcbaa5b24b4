/*
 * Maps the integer "value" of a JSON object to one of three OrderType constants for the shared
 * gson getter.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.OrderType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderTypeEnumSerializer : JsonDeserializer<OrderType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OrderType? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // A "value" of 2 returns LOCK_ORDER.
        when (obj.asInt) {
            1 -> return OrderType.OIL_ORDER
            2 -> return OrderType.LOCK_ORDER
            3 -> return OrderType.SETMEAL_ORDER
        }
        // Any number other than 1, 2 or 3 gives null, so the field it fills stays null.
        return null
    }
}
