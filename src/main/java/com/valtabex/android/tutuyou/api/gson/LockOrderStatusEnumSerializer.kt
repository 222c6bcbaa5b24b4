/*
 * Turns a JSON object with an integer "value" into a LockOrderStatus for the shared gson getter.
 * It covers eleven contiguous codes, from 1 to 11.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.LockOrderStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LockOrderStatusEnumSerializer : JsonDeserializer<LockOrderStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LockOrderStatus? {
        val obj: JsonElement = json.asJsonObject.get("value")
        // asInt also accepts a numeric string: a "value" of "5" parses to 5 and yields
        // DAIANZHUANG.
        when (obj.asInt) {
            // Codes 1 to 4 use the same names and numbers as the first four codes of OrderStatus.
            1 -> return LockOrderStatus.WEIZHIFU
            2 -> return LockOrderStatus.YIZHIFU
            3 -> return LockOrderStatus.TUIKUANZHONG
            4 -> return LockOrderStatus.YITUIKUAN
            5 -> return LockOrderStatus.DAIANZHUANG
            6 -> return LockOrderStatus.SHIYONGZHONG
            7 -> return LockOrderStatus.TUIZUZHONG
            8 -> return LockOrderStatus.BEISHENSU
            9 -> return LockOrderStatus.DAIJIAOFEI
            10 -> return LockOrderStatus.YIQUXIAO
            11 -> return LockOrderStatus.YIWANGCHENG
        }
        // Codes such as 0 or 12 return null, so the field they fill ends up null.
        return null
    }
}
