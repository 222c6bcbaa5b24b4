/*
 * Login screen that signs a user in by phone number and password, or hands off to WeChat login,
 * and links to registration, password recovery, quick login and the agreement pages. The account
 * and password fields are prefilled from local cache when the screen is created. Password login
 * calls the login API off the main thread, then on the main thread stores the result in App, posts
 * an event for the user's role and a general LOGIN_SUCCESS event, and closes. EventBus messages
 * from other screens can also fill in the account or close this one.
 */
package com.valtabex.android.tutuyou.ui.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseUser
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getLocalCache
import com.valtabex.android.common.localCache
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.web.WebActivity
import com.valtabex.tutuyou.core.enums.UserType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {
    /**
     * Tracks whether the password is shown as plain text; it starts false, so the field begins
     * masked.
     */
    private var isShowPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setStatusBarDarkMode()
        registerEvent()
        wxInit()
        val account = getLocalCache(this, Constant.USER_PHONE_KEY, "")
        val password = getLocalCache(this, Constant.USER_PASSWORD_KEY, "")
        accountEdit.setText(account)
        passwordEdit.setText(password)
        //忘记密码
        forgetPasswordText.setOnClickListener {
            startActivity<ForgotPasswordActivity>(
            )
        }
        //快速登录
        quickLoginText.setOnClickListener {
            // Closes this screen before opening QuickLoginActivity, so going back from quick login
            // does not return here.
            finish()
            startActivity<QuickLoginActivity>()
        }
        //返回键事件
        back_layout.setOnClickListener {
            onBackPressed()
        }
        //登录
        login.setOnClickListener {
            login()
        }
        //微信登录
        wechatLogin.setOnClickListener {
            loading(this, true)
            wxLogin()
        }
        //用户协议
        userAgreement.setOnClickListener {
            startActivity<WebActivity>(
                "url" to App.configVo?.useUrl.toString(),
                "name" to "用户协议"
            )
        }
        //隐私权政策
        privacy.setOnClickListener {
            startActivity<WebActivity>(
                "url" to App.configVo?.privacyUrl.toString(),
                "name" to "隐私权政策"
            )
        }
        //显示/隐藏密码
        loadImage(R.mipmap.icon_biyan, showPasswordImg)
        showPassword.setOnClickListener {
            // Flips the flag, then sets the field's transformation and eye icon to match.
            // HideReturnsTransformationMethod shows the text plainly and
            // PasswordTransformationMethod masks it.
            isShowPassword = !isShowPassword
            if (isShowPassword) {
                passwordEdit.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                loadImage(R.mipmap.icon_zhengyan, showPasswordImg)
            } else {
                passwordEdit.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                loadImage(R.mipmap.icon_biyan, showPasswordImg)
            }
        }
        //注册点击事件
        reg_layout.setOnClickListener {
            startActivity<SelectRegisteredActivity>()
        }
    }

    /**
     * Delivered on the main thread, so the handlers can touch views and the loading indicator
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        if (eventMessage.state == EventMessage.EventState.REGISTERED_OK) {
            // The REGISTERED_OK payload is expected to be a BaseUser; the new mobile number is put
            // into the account field.
            val baseUser = eventMessage.`object` as BaseUser
            accountEdit.setText(baseUser.mobile)
        } else if (eventMessage.state == EventMessage.EventState.LOGIN_SUCCESS) {
            finish()
        } else if (eventMessage.state == EventMessage.EventState.WECHAT_LOGIN_OK) {
            // Both WeChat outcomes hide the loading indicator shown by the WeChat button before
            // closing.
            loading(this, false)
            finish()
        } else if (eventMessage.state == EventMessage.EventState.WECHAT_LOGIN_ERR) {
            loading(this, false)
            finish()
        } else if (eventMessage.state == EventMessage.EventState.CERTIFICATION_COMPLETE) {
            finish()
        } else if (eventMessage.state == EventMessage.EventState.CERTIFICATION_CANCEL) {
            finish()
        }
    }

    /**
     * Runs every check without stopping at the first failure, so more than one toast can appear.
     * For example, a blank account and a blank password show two messages and return false. A
     * blank account is reported on its own, so isMobileNO is only called on non-blank input.
     */
    private fun check(): Boolean {
        var flag = true
        if (accountEdit.text.toString().isBlank()) {
            toast("请输入正确的手机号")
            flag = false
        } else {
            if (!accountEdit.text.toString().isMobileNO()) {
                toast("请输入正确的手机号")
                flag = false
            }
        }
        if (passwordEdit.text.toString().isBlank()) {
            toast("请输入密码")
            flag = false
        }
        return flag
    }

    /**
     * Does nothing unless check() passes; otherwise it shows the loading indicator until the
     * request finishes.
     */
    private fun login() {
        if (check()) {
            loading(this, true)
            val disposable = ApiServiceClient.loginApiService
                .login(accountEdit.text.toString(), passwordEdit.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    loading(this, false)
                    // Only code 1000 counts as success; any other code just hides the indicator
                    // with no message.
                    if (it.code == 1000) {
                        App.loginResult = it.data
                        // Posts a role event only for the three listed user types; any other type
                        // gets no role event but still finishes the login below.
                        when (it.data.user.type) {
                            UserType.CHE_LAOBAN -> {//司机
                                postEvent(
                                    EventMessage.EventState.DRIVER_LOGIN_SUCCESS,
                                    ""
                                )
                            }
                            UserType.CHE_SIJI -> {//副驾驶
                                postEvent(
                                    EventMessage.EventState.DRIVER_COPILOT_LOGIN_SUCCESS,
                                    ""
                                )
                            }
                            UserType.YEWUYUAN -> {//业务员
                                postEvent(
                                    EventMessage.EventState.SALESMAN_LOGIN_SUCCESS,
                                    ""
                                )
                            }
                            else -> {
                            }
                        }
                        localCache(this, Constant.USER_PHONE_KEY, accountEdit.text.toString())
                        // Keeps the phone number for the next prefill, stores an empty password
                        // value, and sets the auto-login flag.
                        localCache(this, Constant.USER_PASSWORD_KEY, "")
                        localCache(this, Constant.IS_AUTO_LOGIN, true)
                        Constant.IS_LOGIN = true
                        App.user = it.data.user
                        toast("登录成功")
                        // Sent after App.user and Constant.IS_LOGIN are set, so subscribers see
                        // the logged-in state.
                        postEvent(EventMessage.EventState.LOGIN_SUCCESS, "")
                        finish()
                    }
                },
                    {
                        // Called when the request fails, for example on a network error, as
                        // opposed to a reply with a code other than 1000.
                        loading(this, false)
                        toast("登录失败")
                    })
            // Hands the subscription to the base activity to hold.
            addDisposable(disposable)
        }
    }

}
