/*
 * Reads a JSON object's integer "value" as an OrderGoodsStatus. The shared gson getter registers
 * it for that enum.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.OrderGoodsStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderGoodsEnumSerializer : JsonDeserializer<OrderGoodsStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OrderGoodsStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // The codes are 1 to 3, so a "value" of 3 gives WEISHOUHUO.
        when (obj.asInt) {
            1 -> return OrderGoodsStatus.SHOUHUOZHONG
            2 -> return OrderGoodsStatus.YISHOUHUO
            3 -> return OrderGoodsStatus.WEISHOUHUO
        }
        // A code outside that range yields null rather than an exception.
        return null
    }
}
