/*
 * Turns a JSON object with an integer "value" into an OrderStatus for the shared gson getter. It
 * uses sixteen contiguous codes, from 1 to 16.
 */
package com.valtabex.android.tutuyou.api.gson

import com.valtabex.tutuyou.core.enums.OrderStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderStatusEnumSerializer : JsonDeserializer<OrderStatus> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OrderStatus? {
        // The element must be an object with a "value" key. A plain number makes asJsonObject
        // throw.
        val obj: JsonElement = json.asJsonObject.get("value")
        when (obj.asInt) {
            // Codes 1 to 4 match the first four codes of LockOrderStatus, both in name and in
            // number.
            1 -> return OrderStatus.WEIZHIFU
            2 -> return OrderStatus.YIZHIFU
            3 -> return OrderStatus.TUIKUANZHONG
            4 -> return OrderStatus.YITUIKUAN
            5 -> return OrderStatus.DAIJIESHOU
            6 -> return OrderStatus.YIJIEDAN
            7 -> return OrderStatus.ZHUANGCHEZHONG
            8 -> return OrderStatus.YUNSHUZHONG
            // Codes 9 and 10 are separate states, so a "value" of 10 gives TOUSUSHENHEZHONG.
            9 -> return OrderStatus.SHENSUSHENHEZHONG
            10 -> return OrderStatus.TOUSUSHENHEZHONG
            11 -> return OrderStatus.SHENSUTONGGUO
            12 -> return OrderStatus.DAIPINGJIA
            13 -> return OrderStatus.YIPINGJIA
            14 -> return OrderStatus.YIJIEDANQUXIAO
            15 -> return OrderStatus.ZHUANGCHEZHONGQUXIAO
            16 -> return OrderStatus.QUXIAODINGDAN
        }
        // Zero, and anything above 16, returns null.
        return null
    }
}
