package com.valtabex.android.common.pay

/**
 * WeChat Pay parameters returned by the server, copied into a PayReq by wechatPay
 */
data class WxConfig(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var nonceStr: String = "",
    var timeStamp: String = "",
    var packageStr: String = "",
    var sign: String = ""
)
