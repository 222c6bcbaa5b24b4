package com.valtabex.android.tutuyou.api

import android.content.Context
import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getLoginOkhttpClient
import com.valtabex.android.common.getOkhttpClient
import com.valtabex.android.common.postEvent
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.gson.gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit services. The server's address is the string resource api_base_url; tests
 * point it elsewhere by setting baseUrl. init(context) (BaseActivity.onCreate) must run first.
 */
object ApiServiceClient {
    private var context: Context? = null
    private var builtFor: String? = null
    private var services: Pair<ApiService, LoginApiService>? = null

    /**
     * When set, used instead of the api_base_url resource.
     */
    var baseUrl: String? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    val apiService: ApiService
        get() = services().first

    val loginApiService: LoginApiService
        get() = services().second

    @Synchronized
    private fun services(): Pair<ApiService, LoginApiService> {
        val context = context ?: throw IllegalStateException("ApiServiceClient.init(context) has not been called")
        val url = baseUrl ?: context.getString(R.string.api_base_url)
        if (services == null || builtFor != url) {
            services = Pair(
                retrofit(url, getOkhttpClient()).create(ApiService::class.java),
                retrofit(url, getLoginOkhttpClient(context)).create(LoginApiService::class.java)
            )
            builtFor = url
        }
        return services!!
    }

    private fun retrofit(url: String, client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client.newBuilder().addInterceptor(sessionInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Sends the token as the Authorization header, and posts each answer that carries a code as
     * EventMessage(HTTP_INTERCEPT, body): the main screens react to its code (1000 nothing, login
     * expired or certification needed: the screen for it, any other: its message).
     */
    private val sessionInterceptor = Interceptor { chain ->
        val request = if (Constant.TOKEN.isBlank()) chain.request()
        else chain.request().newBuilder().header("Authorization", Constant.TOKEN).build()
        val response = chain.proceed(request)
        val body = response.peekBody(Long.MAX_VALUE).string()
        val coded = try {
            JSONObject(body).has("code")
        } catch (e: Exception) {
            false
        }
        if (coded) {
            postEvent(EventMessage.EventState.HTTP_INTERCEPT, body)
        }
        response
    }
}
