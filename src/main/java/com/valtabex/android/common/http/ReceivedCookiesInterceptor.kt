/*
 * Reads each response that passes through this OkHttp interceptor for an Authorization header.
 * When the first value is non-blank, it is saved to Constant.TOKEN for use in memory and to
 * SPUtils under Constant.TOKEN_KEY so it persists. The response is always returned unchanged.
 */
package com.valtabex.android.common.http

import android.content.Context
import com.valtabex.android.common.Constant
import com.valtabex.android.common.loge
import com.valtabex.android.common.utils.SPUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ReceivedCookiesInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (!originalResponse.headers("Authorization").isNullOrEmpty()) {
            val cookies = ArrayList<String>()
            originalResponse.headers("Authorization").forEach {
                cookies.add(it)
            }
            // Only the first header value is used, and a blank first value skips both stores.
            if (cookies[0].isNotBlank()) {
                Constant.TOKEN=cookies[0]
                loge("ReceivedCookiesInterceptor: token received")
                SPUtils.put(context, Constant.TOKEN_KEY, cookies[0])
            }
        }
        return originalResponse
    }
}
