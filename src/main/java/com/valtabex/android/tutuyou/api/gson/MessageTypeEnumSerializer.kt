/*
 * Decodes a JSON object's integer "value" into one of four MessageType constants for the shared
 * gson getter.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.MessageType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MessageTypeEnumSerializer : JsonDeserializer<MessageType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MessageType? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // A "value" of 3 gives PINGLUN. Any number outside 1 to 4 skips every branch.
        when (obj.asInt) {
            1 -> return MessageType.DINGDAN
            2 -> return MessageType.BAOJING
            3 -> return MessageType.PINGLUN
            4 -> return MessageType.GONGGAO
        }
        // An unknown number yields null rather than throwing.
        return null
    }
}
