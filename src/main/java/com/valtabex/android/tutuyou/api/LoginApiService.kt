/*
 * Declares the Retrofit endpoints for requesting a verification code, logging in by password, SMS
 * code or WeChat code, registering, binding a mobile, changing the password and checking whether a
 * mobile is registered. Every argument is sent as a URL query parameter, on POST endpoints too, so
 * none travels in a request body. Each call returns an RxJava Observable of BaseResultEntity,
 * whose payload is a LoginResult for the five login-style calls, a String for the code request and
 * password change, and a Boolean for the mobile check.
 */
package com.valtabex.android.tutuyou.api

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.tutuyou.core.vo.LoginResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The openId and wxAccessToken arguments default to null, and Retrofit omits query parameters
 * whose value is null, so register and bindingMobile can be called without WeChat data.
 */
interface LoginApiService {

    /**
     * 获取验证码
     */
    @GET("api/login/getVerficationCode")
    fun getVerficationCode(@Query("mobile") mobile: String, @Query("type") type: Int): Observable<BaseResultEntity<String>>

    /**
     * 登陆
     */
    @POST("api/login")
    fun login(@Query("username") username: String, @Query("password") password: String): Observable<BaseResultEntity<LoginResult>>

    /**
     * 注册
     */
    @POST("api/login/register")
    fun register(
        @Query("mobile") mobile: String,
        @Query("password") password: String,
        @Query("type") type: Int,
        @Query("authCode") authCode: String,
        @Query("openId") openId: String? = null,
        @Query("wxAccessToken") wxAccessToken: String? = null
    ): Observable<BaseResultEntity<LoginResult>>

    /**
     * 短信验证码登陆
     */
    @POST("api/login/smsLogin")
    fun phoneLogin(@Query("mobile") mobile: String, @Query("authCode") authCode: String): Observable<BaseResultEntity<LoginResult>>

    /**
     * 微信登陆
     */
    @GET("api/login/weChatLogin")
    fun wechatLogin(@Query("code") code: String): Observable<BaseResultEntity<LoginResult>>

    /**
     * 微信注册之后的绑定
     */
    @POST("api/login/bindingMobile")
    fun bindingMobile(
        @Query("mobile") mobile: String, @Query("code") code: String, @Query(
            "openid"
        ) openId: String? = null, @Query("wxAccessToken") wxAccessToken: String? = null
    ): Observable<BaseResultEntity<LoginResult>>

    /**
     * 修改密码
     */
    @POST("api/login/updatePassword")
    fun updatePassword(
        @Query("password") password: String,
        @Query("mobile") mobile: String,
        @Query("authCode") authCode: String
    ): Observable<BaseResultEntity<String>>

    /**
     * 验证手机号码是否被注册
     */
    @POST("api/login/verificationMobile")
    fun verificationMobile(
        @Query("mobile") mobile: String
    ): Observable<BaseResultEntity<Boolean>>
}
