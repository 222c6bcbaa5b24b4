/*
 * Signs a user in with a phone number and an SMS code, and links out to account login, WeChat
 * login, registration and the agreement pages. Requesting a code first asks verificationMobile
 * whether the number is registered, then fetches the code and keeps it with the phone in
 * verificationCode and regPhone. Login compares the typed phone and code with those kept values
 * before calling phoneLogin, and on success stores the token and user in local cache, Constant and
 * App. EventBus messages handled in onMessageEvent drive the resend countdown label, fill in a
 * newly registered phone and close the screen after login.
 */
package com.valtabex.android.tutuyou.ui.login

import android.os.Bundle
import android.view.View

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.base.BaseUser
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.common.localCache
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.web.WebActivity
import com.valtabex.tutuyou.core.enums.UserType
import com.valtabex.tutuyou.core.vo.LoginResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_quick_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 *@description：快捷登陆
 */
class QuickLoginActivity : BaseActivity() {

    /**
     * 验证码
     */
    private var verificationCode: String = ""
    /**
     * Phone number the last code was sent to; login is refused if the phone field no longer
     * matches it, so a code cannot be used after the number is edited.
     */
    private var regPhone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_login)
        registerEvent()
        wxInit()
        setWxSwipeBack()
        setStatusBarDarkMode()
        //缓存的手机号
        val localCache = getLocalCache(this, Constant.USER_PHONE_KEY, "")
        // Pre-fills the number that login() caches under USER_PHONE_KEY after a successful
        // sign-in.
        phoneEdit.setText(localCache)
        //获取验证码
        verificationCodeText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (check()) {
                    loading(this@QuickLoginActivity, true)
                    getVerificationCode()
                    // Blocks repeat taps while the request runs; the button is enabled again by
                    // the unregistered branch, by the error handler, or by a COUNTDOWN event
                    // reaching zero.
                    verificationCodeText.isClickable = false
                }
            }
        })
        userAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity<WebActivity>("url" to App.configVo?.useUrl.toString(), "name" to "用户协议")

            }
        })
        privacy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity<WebActivity>("url" to App.configVo?.privacyUrl.toString(), "name" to "隐私权政策")
            }
        })
        accountLoginText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //账号登录
                finish()
                startActivity<LoginActivity>()
            }
        })
        login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                login()
            }
        })
        wechatLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //微信登陆
                loading(this@QuickLoginActivity, true)
                // The outcome comes back as a WECHAT_LOGIN_OK event, which closes this screen in
                // onMessageEvent.
                wxLogin()
            }
        })
        reg_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //注册
                startActivity<SelectRegisteredActivity>()
            }
        })

    }

    /**
     * Delivered on the main thread, so the handlers can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        when (eventMessage.state) {
            EventMessage.EventState.REGISTERED_OK -> {
                //注册成功
                var user: BaseUser = eventMessage.`object` as BaseUser
                // Fills in the number just registered so the user can request a code straight
                // away.
                phoneEdit.setText(user.mobile)
            }
            EventMessage.EventState.LOGIN_SUCCESS -> {
                finish()
            }
            EventMessage.EventState.WECHAT_LOGIN_OK -> {
                finish()
            }
            //倒计时剩余秒数
            EventMessage.EventState.COUNTDOWN -> {
                // The payload is the seconds left: 59 shows "59秒后重新获取" and keeps the button
                // disabled, while 0 restores the label and re-enables the button.
                var count = eventMessage.`object` as Int
                if (count != 0) {
                    verificationCodeText.isClickable = false
                    verificationCodeText.text = count.toString() + "秒后重新获取"
                } else {
                    verificationCodeText.isClickable = true
                    verificationCodeText.text = "获取验证码"
                }
            }
            else -> {}
        }

    }

    private fun check(): Boolean {
        // Rejects a blank field or any number isMobileNO does not accept, with one shared toast.
        if (phoneEdit.text.toString().isBlank() || !isMobileNO(phoneEdit.text.toString())) {
            toast("请输入正确的手机号")
            return false
        }
        return true
    }

    private fun checkVerificationCode(): Boolean {
        // Both checks run: a phone mismatch records failure but still lets the code check show its
        // own toast, while a code mismatch returns false at once.
        var result = true
        if (regPhone != phoneEdit.text.toString()) {
            toast("手机号不正确")
            result = false
        }
        if (verificationCodeEdit.text.toString() != verificationCode) {
            toast("验证码不正确")
            return false
        }
        return result
    }

    /**
     * 获取验证码
     */
    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        // Two requests in a row: verificationMobile answers whether the number is registered, and
        // only a true answer leads on to getVerficationCode.
        val disposable = loginApiService.verificationMobile(phoneEdit.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<BaseResultEntity<Boolean>> {
                    override fun accept(t: BaseResultEntity<Boolean>) {
                        // Runs on the main thread so it can start the countdown or, for an
                        // unregistered number, hide loading, warn and re-enable the button.
                        if (t.data) {
                            //获取验证码需要倒计时
                            countdown()
                        } else {
                            loading(this@QuickLoginActivity, false)
                            toast("该手机号未注册")
                            verificationCodeText.isClickable = true
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .filter { it.data }
                .flatMap(object : io.reactivex.functions.Function<BaseResultEntity<Boolean>, Observable<BaseResultEntity<String>>> {
                    override fun apply(t: BaseResultEntity<Boolean>): Observable<BaseResultEntity<String>>? {
                        return if (t.data) {
                            loginApiService.getVerficationCode(phoneEdit.text.toString(), 2)
                        } else {
                            null
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseResultEntity<String>> {
                    override fun accept(t: BaseResultEntity<String>) {
                        loading(this@QuickLoginActivity, false)
                        // Only code 1000 counts as sent; the returned code and the current phone
                        // are kept for checkVerificationCode, and any other code shows the
                        // server's message.
                        if (t.code == 1000) {
                            toast("验证码发送成功")
                            verificationCode = t.data
                            regPhone = phoneEdit.text.toString()
                        } else {
                            toast(t.message)
                        }

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Reached when either request fails, so it undoes the loading dialog and
                        // the button lock set in the click handler.
                        loading(this@QuickLoginActivity, false)
                        verificationCodeText.isClickable = true
                        toast("获取验证码失败，请检查网络")
                    }
                })
        addDisposable(disposable)
    }

    //手机号登录
    private fun login() {
        // The typed phone and code are checked against the stored ones before any network call is
        // made.
        if (checkVerificationCode()) {
            loading(this, true)
            val loginApiService = ApiServiceClient.loginApiService
            val disposable = loginApiService.phoneLogin(phoneEdit.text.toString(), verificationCodeEdit.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<BaseResultEntity<LoginResult>> {
                        override fun accept(t: BaseResultEntity<LoginResult>) {
                            loading(this@QuickLoginActivity, false)
                            // Any other result code only hides the loading dialog and leaves the
                            // screen open without a message.
                            if (t.code == 1000) {
                                App.loginResult = t.data
                                // Posts a role-specific event on the event bus; any other user
                                // type posts none.
                                when (t.data.user.type) {
                                    UserType.CHE_LAOBAN -> postEvent(EventMessage.EventState.DRIVER_LOGIN_SUCCESS, "")
                                    UserType.CHE_SIJI -> postEvent(EventMessage.EventState.DRIVER_COPILOT_LOGIN_SUCCESS, "")
                                    UserType.YEWUYUAN -> postEvent(EventMessage.EventState.SALESMAN_LOGIN_SUCCESS, "")
                                    else -> {}
                                }

                                //存储手机号
                                localCache(this@QuickLoginActivity, Constant.USER_PHONE_KEY, phoneEdit.text.toString())
                                //保存登陆状态
                                localCache(this@QuickLoginActivity, Constant.TOKEN_KEY, t.data.token)
                                // Together with the phone and token cached just above, this flag
                                // persists the session; onCreate reads the cached phone back on
                                // the next visit.
                                localCache(this@QuickLoginActivity, Constant.IS_AUTO_LOGIN, true)
                                //给常量赋值
                                Constant.IS_LOGIN = true
                                // Mirrors the login into process-wide values so other code can
                                // read the token and user without going through the cache.
                                Constant.TOKEN = t.data.token
                                App.user = t.data.user
                                toast("登录成功")
                                finish()
                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            // Any error from phoneLogin ends here; the entered code is kept, so
                            // the user can tap login again.
                            loading(this@QuickLoginActivity, false)
                            toast("登录失败，请检查网络")
                        }
                    })
            addDisposable(disposable)
        }
    }

}
