/*
 * Maps the integer "value" of a JSON object to a BillDetailType for the shared gson getter. Only
 * two codes exist: 1 and 2.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.BillDetailType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BillDetailTypeEnumSerializer : JsonDeserializer<BillDetailType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BillDetailType? {
        // The element must be an object with a "value" key. A bare number throws, and so does a
        // missing key, because the declared non-null type forces a check.
        val obj: JsonElement = json.asJsonObject.get("value")
        when (obj.asInt) {
            1 -> return BillDetailType.SHOURU
            2 -> return BillDetailType.ZHICHU
        }
        return null
    }
}
