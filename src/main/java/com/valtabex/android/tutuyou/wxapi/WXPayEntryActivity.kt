/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the launching intent to the
 * WeChat API, which calls onResp. Only pay-type responses are acted on; each posts an EventMessage
 * carrying the raw errCode, WECHAT_PAY_SUCCESS for ERR_OK and WECHAT_PAY_ERROR for any other code,
 * and then closes the activity. Unlike the login entry activity, this one only posts events and
 * subscribes to none.
 */
package com.valtabex.android.tutuyou.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private lateinit var iwxapi: IWXAPI
    override fun onResp(resp: BaseResp) {
        // Responses of any other type fall through without posting an event or finishing.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {

                    // No toast on success; listeners of WECHAT_PAY_SUCCESS receive errCode, which
                    // is always ERR_OK here.
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventMessage.EventState.WECHAT_PAY_SUCCESS,
                                resp.errCode
                            )
                        )
                    finish()


                }
                // Cancel, ERR_COMM and other codes all post WECHAT_PAY_ERROR and differ only in
                // the toast, so listeners must read the errCode payload to tell them apart.
                BaseResp.ErrCode.ERR_USER_CANCEL ->{
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventMessage.EventState.WECHAT_PAY_ERROR,
                                resp.errCode
                            )
                        )
                    toast("支付取消")
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM ->{
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventMessage.EventState.WECHAT_PAY_ERROR,
                                resp.errCode
                            )
                        )
                    toast("支付失败 -1")
                    finish()

                }
                else -> {
                    EventBus.getDefault()
                        .post(
                            EventMessage(
                                EventMessage.EventState.WECHAT_PAY_ERROR,
                                resp.errCode
                            )
                        )
                    toast("支付失败 other")
                    // Only this branch sets a result, RESULT_OK, before finishing.
                    setResult(Activity.RESULT_OK)
                finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID)
        iwxapi.registerApp(Constant.WECHAT_APP_ID)
        iwxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest WeChat callback before it is handled.
        this.setIntent(intent)
        iwxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }
}
