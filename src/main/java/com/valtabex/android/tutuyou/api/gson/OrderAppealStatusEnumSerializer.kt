/*
 * Converts an object such as {"value": 2} into an OrderAppealStatus. The shared gson getter
 * registers it for that enum.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.OrderAppealStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderAppealStatusEnumSerializer : JsonDeserializer<OrderAppealStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OrderAppealStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // Four codes, from 1 to 4, are recognised. A "value" of 2 returns TONGGUO.
        when (obj.asInt) {
            1 -> return OrderAppealStatus.SHENQINGZHONG
            2 -> return OrderAppealStatus.TONGGUO
            3 -> return OrderAppealStatus.JUJUE
            4 -> return OrderAppealStatus.QUXIAO
        }
        // Zero, negative numbers and codes above 4 all give null. A missing "value" key throws
        // instead.
        return null
    }
}
