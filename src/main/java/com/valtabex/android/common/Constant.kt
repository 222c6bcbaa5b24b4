package com.valtabex.android.common

import com.amap.api.location.AMapLocation

/**
 * App-wide constants and the session state shared by every screen.
 */
object Constant {
    /**
     * 微信开放平台 AppID (a placeholder: the app's real AppID goes here)
     */
    const val WECHAT_APP_ID = "wx0000000000000000"
    /**
     * SharedPreferences keys
     */
    const val TOKEN_KEY = "token"
    const val USER_PHONE_KEY = "user_phone"
    const val USER_PASSWORD_KEY = "user_password"
    const val IS_AUTO_LOGIN = "is_auto_login"
    /**
     * 极光推送设置别名的序号
     */
    const val JG_SEQUENCE = 1
    /**
     * 选择图片的请求码
     */
    const val IMAGE_REQUEST_CODE = 0x23
    /**
     * Sent as the Authorization header of every request once a login has stored it.
     */
    var TOKEN = ""
    var IS_LOGIN = false
    /**
     * True while CommonService runs the verification-code countdown.
     */
    var IS_COUNTDOWN = false
    /**
     * The last location fix.
     */
    var LOCATION: AMapLocation? = null
}
