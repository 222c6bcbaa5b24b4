/*
 * Stores and reads values in one private preferences file, picking the typed call from the runtime
 * class. A value of any other class is stored as its toString() text and can only be read back as
 * a String.
 */
package com.valtabex.android.common.utils

import android.content.Context

/**
 * SharedPreferences by value type: the putter and getter are picked from the class of the value
 * (or of the default value).
 */
object SPUtils {
    private const val FILE_NAME = "tutuyou"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes to disk in the background, but get sees the new value at once.
        editor.apply()
    }

    operator fun get(context: Context, key: String, defaultValue: Any?): Any? {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default's class must match how the key was stored. An Int default on a key stored as
        // a String throws ClassCastException. A null or other-class default reads a String with a
        // null fallback.
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, null)
        }
    }
}
