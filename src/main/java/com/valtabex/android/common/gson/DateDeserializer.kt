/*
 * Turns a JSON date into a Date. A JSON number is read as epoch milliseconds; otherwise the text
 * is tried against three patterns, and the first one that parses wins.
 */
package com.valtabex.android.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the dates the server sends: epoch milliseconds, or "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd".
 */
class DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val primitive = json.asJsonPrimitive
        if (primitive.isNumber) return Date(primitive.asLong)
        val text = primitive.asString.trim()
        // A blank string gives a null Date rather than an error.
        if (text.isEmpty()) return null
        // The longest pattern goes first because parse ignores trailing text: tried first,
        // "yyyy-MM-dd" would accept a full timestamp and drop its time.
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                // Strict parsing: a month of 13 is rejected instead of rolling over into the next
                // year.
                return SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }.parse(text)
            } catch (e: ParseException) {
            }
        }
        throw JsonParseException("Unparseable date: $text")
    }
}
