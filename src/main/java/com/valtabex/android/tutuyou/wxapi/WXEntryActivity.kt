/*
 * Receives WeChat's callbacks for this app. onCreate and onNewIntent hand the launching intent to
 * the WeChat API, which calls onResp with a login or share result. A successful login response
 * carries a code that is exchanged through ApiServiceClient on an IO thread. The reply, observed
 * on the main thread, either sends the user to phone binding or stores the login state in App,
 * Constant and the local cache and posts login events. The activity is itself an EventBus
 * subscriber, so posting WECHAT_LOGIN_OK or WECHAT_LOGIN_ERR closes it, and onDestroy disposes any
 * pending request and unregisters.
 */
package com.valtabex.android.tutuyou.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isEventRegistered
import com.valtabex.android.common.localCache
import com.valtabex.android.common.loge
import com.valtabex.android.common.postEvent
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.login.BindPhoneNumberActivity
import com.valtabex.tutuyou.core.enums.UserType
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Holds the login request subscription so onDestroy can dispose it if the activity goes away
     * before the server replies.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set in onCreate; onNewIntent relies on it already being initialized.
     */
    private lateinit var iwxapi: IWXAPI
    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
        BaseResp.ErrCode.ERR_OK -> when (resp.type) {
            RETURN_MSG_TYPE_LOGIN -> { //登录回调
                // The cast assumes a type 1 response is a SendAuth response; its code is what the
                // server exchanges for the login result.
                val code = (resp as SendAuth.Resp).code
                compositeDisposable.add(
                    ApiServiceClient.loginApiService.wechatLogin(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Stored before the status check, so App holds the result even when
                            // status is 2 and the user is sent to phone binding.
                            App.loginResult = it.data
                            if (it.data.status==2){
                                toast("请先绑定手机号")

                            // Besides reaching other listeners, this event reaches onEventMessage
                            // in this activity, which calls finish again.
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_ERR, ""))
                                this@WXEntryActivity.finish()

                                // Launched after finish(); the activity context can still start
                                // BindPhoneNumberActivity, here with isWeChat set to true.
                                startActivity<BindPhoneNumberActivity>("isWeChat" to true)
                            }else{
                                // Only this branch writes the phone number and the auto-login flag
                                // to the local cache.
                                localCache(this, Constant.USER_PHONE_KEY, it.data.user.mobile)
                                localCache(this, Constant.IS_AUTO_LOGIN, true)
                                Constant.IS_LOGIN = true
                                App.user = it.data.user
                                toast("登录成功")
                                finish()

                                //按登录用户类型发送对应的登录成功事件
                                if(it.data.user.type!=null) {
                                    // Each known type posts its own event, e.g. CHE_LAOBAN posts
                                    // DRIVER_LOGIN_SUCCESS; any other type posts none, while
                                    // WECHAT_LOGIN_OK and LOGIN_SUCCESS below go out for every
                                    // user.
                                    when (it.data.user.type) {
                                        UserType.YEWUYUAN -> {
                                            postEvent(EventMessage.EventState.SALESMAN_LOGIN_SUCCESS,"")
                                        }
                                        UserType.CHE_LAOBAN -> {

                                            postEvent(EventMessage.EventState.DRIVER_LOGIN_SUCCESS,"")

                                        }
                                        UserType.CHE_SIJI -> {
                                            postEvent(EventMessage.EventState.DRIVER_COPILOT_LOGIN_SUCCESS,"")
                                        }
                                        else -> {}
                                    }
                                }
                                // WECHAT_LOGIN_OK also reaches onEventMessage here, which finishes
                                // the activity a second time.
                                EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_OK, ""))
                                EventBus.getDefault()
                                    .post(EventMessage(EventMessage.EventState.LOGIN_SUCCESS, ""))


                            }


                        }, {
                            // Request failures are logged and reported as a login error, which closes this activity.
                            loge(it.localizedMessage)
                            toast("登录失败")
                            EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_ERR, ""))
                        })
                )
            }
            RETURN_MSG_TYPE_SHARE -> { //有人分享到微信 好友回调
                toast("分享成功")
                finish()
            }
        }
        // Denied or cancelled logins pass resp.type as the payload and rely on onEventMessage to
        // close the activity; a denied or cancelled share closes directly.
        BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> if (resp.type != RETURN_MSG_TYPE_SHARE) {
            toast("登录失败")
            EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_ERR, resp.type))

        } else {
            toast("分享失败")
            finish()
        }
        else -> {
            // Any other error code, for login and share alike, is reported as a login error, which
            // also closes this activity.
            EventBus.getDefault().post(EventMessage(EventMessage.EventState.WECHAT_LOGIN_ERR, ""))
        }
    }
}

    override fun onReq(req: BaseReq) {
    }

    /**
     * Delivered on the main thread; either WeChat login outcome closes this activity, whether it
     * was posted here or elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.WECHAT_LOGIN_OK,EventMessage.EventState.WECHAT_LOGIN_ERR->{
            finish()

            }
            else -> {}
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the request keeps its success or error callback from running after the
        // activity is destroyed.
        compositeDisposable.clear()
        // Guarded the same way as registration in onCreate, so unregister is only called for a
        // registered subscriber.
        if (isEventRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventRegistered(this).not()) {
            // Registered before handleIntent, so the subscriber is in place for the events onResp
            // posts.
            EventBus.getDefault().register(this)
        }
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

    companion object {
        /** 微信回调类型 1 登录， 2 分享   */
        private const val RETURN_MSG_TYPE_LOGIN = 1
        private const val RETURN_MSG_TYPE_SHARE = 2
    }
}
