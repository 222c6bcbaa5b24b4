/*
 * Receives JPush broadcasts, logs each one with all of its extras, and turns notification arrivals
 * and taps into app events. onReceive matches the intent action against JPushInterface constants.
 * Only the "notification received" and "notification opened" branches post events, and each picks
 * the event from the integer "type" field of the JSON in EXTRA_EXTRA. printBundle builds the log
 * text and expands that JSON key by key. The registration, custom message, rich push and
 * connection change actions are only logged.
 */
package com.valtabex.android.common.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.helper.Logger
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {
    companion object {

        private val TAG = JPushReceiver::class.java.simpleName

        /**
         * Builds one "key, value" line per bundle entry. Each key is read with its own getter,
         * because the notification id is an int and the connection flag is a boolean.
         */
        private fun printBundle(bundle: Bundle): String {
            val sb = StringBuilder()
            val it = bundle.keySet().iterator()
            while (it.hasNext()) {
                val key = it.next()
                when {
                    key == JPushInterface.EXTRA_NOTIFICATION_ID -> sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                    key == JPushInterface.EXTRA_CONNECTION_CHANGE -> sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                    key == JPushInterface.EXTRA_EXTRA -> {
                        // A missing or empty extra JSON is logged as absent and adds no lines to
                        // the output.
                        if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                            Logger.i(TAG, "This message has no Extra data")
                        } else {
                            try {
                                val json = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                                // This iterator shadows the outer bundle iterator only inside this
                                // block, so the outer loop is not affected.
                                val it = json.keys()

                                while (it.hasNext()) {
                                    val myKey = it.next()
                                    // Each JSON field becomes its own line under the EXTRA_EXTRA
                                    // key, for example {"type":1} gives "key:<extra key>, value:
                                    // [type - 1]".
                                    sb.append("\nkey:" + key + ", value: [" +
                                            myKey + " - " + json.optString(myKey) + "]")
                                }
                            } catch (e: JSONException) {
                                Logger.e(TAG, "Get message extra JSON error!")
                            }
                        }

                    }
                    else -> sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                }
            }
            return sb.toString()
        }
    }

    /**
     * All of the handling runs inside one try block. A null extras bundle, a missing registration
     * id or invalid extra JSON all throw there and end processing without posting an event.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

            if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
                val regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID)
                Log.e(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
                val msg=bundle.getString(JPushInterface.EXTRA_MESSAGE)
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "+msg)

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
                val extras = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                // optInt returns 0 when "type" is absent or cannot be parsed. Such a notification
                // is therefore treated as type 0 and posts PUSH_SYSTEM.
                val type = extras.optInt("type")
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的TYPE: $type")
                // Type 1 posts PUSH_ORDER with the number as its payload. Any type other than 0 or
                // 1 posts nothing.
                when (type) {
                    0 -> postEvent(EventMessage.EventState.PUSH_SYSTEM,"")
                    1 -> postEvent(EventMessage.EventState.PUSH_ORDER,type)
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知")
                val extras = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                val type = extras.optInt("type")
                // This uses the same type rule as a received notification, except that a tapped
                // type 1 posts PUSH_ORDER_CLICK.
                when (type) {
                    0 -> postEvent(EventMessage.EventState.PUSH_SYSTEM,"")
                    1 -> postEvent(EventMessage.EventState.PUSH_ORDER_CLICK,type)
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA)!!)
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {
                val connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
                Logger.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {

        }

    }


}
