/*
 * Lets a user attach a phone number to their login. The number is checked locally, then the server
 * is asked whether it is registered, and only then is a verification code requested; the code and
 * the phone it was sent to are kept in fields. On submit, the typed code and the current phone are
 * compared with those fields before bindingMobile is called with the openid and weChatToken from
 * App.loginResult. Countdown events arriving through EventBus switch the code button on and off.
 */
package com.valtabex.android.tutuyou.ui.login

import android.os.Bundle
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.localCache
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.LoginResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_bind_phone_number.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class BindPhoneNumberActivity : BaseActionBarActivity(){
    /**
     * The code returned by the server. It stays empty until a send succeeds, so the submit check
     * fails before then.
     */
    private var verificationCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_number)
        setActionBarTitle("绑定手机号")
        // Must run before any countdown event is posted, or onMessageEvent never receives it.
        registerEvent()
        verificationCodeText.setOnClickListener {
            if (checkPhone()){
                loading(true)
                getVerificationCode()
                // Disabled at once to block repeat requests; it becomes clickable again on error
                // or when the countdown reaches 0.
                verificationCodeText.isClickable=false
            }
        }
        // While Constant.IS_COUNTDOWN is true the button starts disabled, and later countdown
        // events decide when it is enabled.
        if (Constant.IS_COUNTDOWN) verificationCodeText.isClickable=false
        submit.setOnClickListener {
            if (checkVerificationCode())bindPhone()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.COUNTDOWN -> {
                //接受倒计时
                val content = event.`object` as Int
                // For example, 60 shows "60秒后重新获取", while 0 restores the label and makes the
                // button clickable.
                if (content==0){
                    verificationCodeText.isClickable=true
                    verificationCodeText.text ="获取验证码"
                }else{
                    verificationCodeText.isClickable=false
                    verificationCodeText.text =content.toString()+"秒后重新获取"
                }
            }
            else -> {
            }
        }
    }
    /**
     * 本地检测手机号是否正确
     */
    private fun checkPhone(): Boolean = if (phoneNumber.text.toString().isBlank()||!phoneNumber.text.toString().isMobileNO()) {
        toast("请输入正确的手机号")
        false
    } else {
        true
    }

    /**
     * 检测验证码和手机号是否正确
     */
    private fun checkVerificationCode():Boolean{
        var state=true
        // Both checks always run, so each mismatch shows its own toast.
        if (verificationCodeEdit.text.toString()!=verificationCode){
            toast("验证码不正确")
            state=false
        }
        // regPhone is set only after a successful send, so editing the number after receiving a
        // code fails this check.
        if (this.regPhone!=phoneNumber.text.toString()){
            toast("手机号不正确")
            state=false
        }
        return state
    }

    private var regPhone=""
    /**
     * 获取验证码
     */
    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        val disposable: Disposable = loginApiService.verificationMobile(phoneNumber.text.toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnNext { result ->
                if (!result.data) {
                    loading(false)
                    toast("该手机号未注册请先注册")
                    startActivity<SelectRegisteredActivity>()
                    finish()
                }else{
                    //计时器开始
                    countdown()
                }
            }
            .observeOn(Schedulers.io())
            .filter { result -> result.data }
            .flatMap { loginApiService.getVerficationCode(phoneNumber.text.toString(),1) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseApiResultEntity: BaseResultEntity<String> ->
                loading(false)
                // A code of 1000 is treated as success, and data is then the verification code
                // string; any other code shows the server message.
                if (baseApiResultEntity.code == 1000) {
                    toast("验证码发送成功")
                    verificationCode = baseApiResultEntity.data as String
                    regPhone=phoneNumber.text.toString()
                } else toast(baseApiResultEntity.message)
            }, {
                // On a network or stream error the button is re-enabled so the user can retry.
                loading(false)
                verificationCodeText.isClickable=true
            })
        addDisposable(disposable)
    }

    /**
     * 绑定手机号
     */
    private fun bindPhone(){
        loading(true,"正在绑定...")
        val loginApiService = ApiServiceClient.loginApiService
        // openid and weChatToken are sent as null when App.loginResult is null.
        val disposable = loginApiService.bindingMobile(phoneNumber.text.toString(),verificationCode,App.loginResult?.openid,App.loginResult?.weChatToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({baseApiResultEntity: BaseResultEntity<LoginResult> ->
                loading(false)
                if (baseApiResultEntity.code == 1000) {
                    // The returned LoginResult replaces the one that supplied the openid and
                    // token.
                    App.loginResult=baseApiResultEntity.data
                    toast("绑定成功")
                    // Phone, token and auto-login flag are persisted, and the in-memory Constant
                    // and App state is updated, before the event is posted.
                    localCache(Constant.USER_PHONE_KEY, baseApiResultEntity.data.user.mobile)
                    localCache(Constant.TOKEN_KEY, baseApiResultEntity.data.token)
                    localCache(Constant.IS_AUTO_LOGIN, true)
                    Constant.IS_LOGIN=true
                    Constant.TOKEN=baseApiResultEntity.data.token
                    App.user = baseApiResultEntity.data.user
                    // Receivers learn that login is complete; a non-1000 code skips all of this
                    // and only hides the loading dialog.
                    postEvent(EventMessage.EventState.WECHAT_LOGIN_OK, "")
                    finish()
                }
            }, {
                // Errors only dismiss the loading dialog; the screen stays open for another
                // attempt.
                loading(false)
            })
        addDisposable(disposable)
    }
}
