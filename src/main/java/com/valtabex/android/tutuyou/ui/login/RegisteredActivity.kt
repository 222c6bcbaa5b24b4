/*
 * Registers a new account from a phone number, a password and an SMS code. Tapping the code button
 * checks the number's format and asks the server whether it is already registered. Only when it is
 * not does the screen request a code, keeping the returned code and the number it was sent to. On
 * submit, the typed code and number are compared against those kept values. A successful
 * registration fills the global login state and opens a dialog whose text and certification target
 * depend on the "type" intent extra (1 or 3). COUNTDOWN events lock and relabel the code button,
 * and CERTIFICATION_CANCEL closes the screen.
 */
package com.valtabex.android.tutuyou.ui.login

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.isSpecialChar
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.valtabex.android.tutuyou.ui.web.WebActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_registered.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class RegisteredActivity : BaseActionBarActivity() {
    /**
     * False while the password is masked. Each tap on showPassword flips it.
     */
    private var isShowPassword = false

    /**
     * Code returned by the server when a send succeeds with code 1000. checkVerificationCode
     * compares the typed code against it.
     */
    private var verificationCode: String = ""
    /**
     * Number the current code was sent to. If the user edits the phone field after sending,
     * checkVerificationCode fails.
     */
    private var regPhone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registered)
        setActionBarTitle("注册")
        registerEvent()
        verificationCodeText.setOnClickListener {
            if (checkPhone()) {
                loading(this, true)
                getVerificationCode()
                // Locked right away so repeated taps send no extra requests. It is unlocked again
                // when the number is already registered, when the request fails, or when a
                // COUNTDOWN event reaches zero.
                verificationCodeText.isClickable = false
            }
        }
        // A countdown already in progress keeps the button locked until a COUNTDOWN event with 0
        // arrives.
        if (Constant.IS_COUNTDOWN) {
            verificationCodeText.isClickable = false
        }

        passwordEdit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The warning text is set on every keystroke. The banner is hidden only for lengths 6
            // to 12 inclusive, so 5 characters show it, 6 hide it and 13 show it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hint_img.setBackgroundResource(R.mipmap.icon_warning)
                hint_text.text = "密码长度限制为6-12位，或者你可能包含非法字符"

                s?.let {
                    passwordHint.visibility = if (6 <= s.length && 12 >= s.length) View.GONE else View.VISIBLE
                }
            }
        })

        registerAccount.setOnClickListener {
            // && stops at the first group that fails, so only that check's toasts appear and no
            // request is sent.
            if (checkPhone() && checkPassword() && checkVerificationCode()) {
                loading(this, true)
                registerAccount()
            }
        }

        // Opens WebActivity with the agreement URL taken from App.configVo and a page title.
        userAgreement.setOnClickListener {
            startActivity<WebActivity>(
                    "url" to App.configVo?.useUrl.toString(),
                    "name" to "用户协议"
            )
        }
        privacy.setOnClickListener {
            startActivity<WebActivity>(
                    "url" to App.configVo?.privacyUrl.toString(),
                    "name" to "隐私权政策"
            )
        }
        // Holds the icon for the current state: the closed-eye icon while masked, the open-eye
        // icon while the text is visible.
        var eyeIcon: Int = R.mipmap.icon_biyan
        eyeIcon.loadImage(showPasswordImg)
        showPassword.setOnClickListener {
            isShowPassword = !isShowPassword
            if (isShowPassword) {
                // HideReturnsTransformationMethod shows the password as typed, and
                // PasswordTransformationMethod masks it again.
                passwordEdit1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                eyeIcon = R.mipmap.icon_zhengyan
                eyeIcon.loadImage(showPasswordImg)
            } else {
                passwordEdit1.transformationMethod = PasswordTransformationMethod.getInstance()
                eyeIcon = R.mipmap.icon_biyan
                eyeIcon.loadImage(showPasswordImg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // COUNTDOWN carries the remaining seconds as an Int. A value of 59 keeps the button locked
        // and shows the seconds in its label. A value of 0 restores the original label and makes
        // the button clickable again.
        when (event.state) {
            EventMessage.EventState.COUNTDOWN -> {
                val second = event.getObject() as Int
                if (second != 0) {
                    verificationCodeText.isClickable = false
                    verificationCodeText.text = "${second}秒后重新获取"
                } else {
                    verificationCodeText.isClickable = true
                    verificationCodeText.text = "获取验证码"
                }
            }
            // Posted by the dialog's cancel button in showCertificationDialog, so cancelling
            // certification also closes this screen.
            EventMessage.EventState.CERTIFICATION_CANCEL -> {
                finish()
            }
            else -> {
            }
        }
    }

    private fun checkPhone(): Boolean {
        // Fails on a blank field or one rejected by isMobileNO, showing a single toast.
        return if (!phoneNumberEdit.text.toString().isBlank() && isMobileNO(phoneNumberEdit.text.toString())) true else {
            toast("请输入正确的手机号")
            false
        }

    }

    /**
     * All three checks run even after one fails. An empty password therefore shows both the blank
     * and the too-short toast before false is returned.
     */
    private fun checkPassword(): Boolean {
        var isCanNext = true
        if (passwordEdit1.text.toString().isBlank()) {
            toast("请输入密码")
            isCanNext = false
        }
        if (passwordEdit1.text.toString().length < 6) {
            toast("密码不能小于6位")
            isCanNext = false
        }
        if (passwordEdit1.text.toString().isSpecialChar()) {
            toast("密码包含非法字符")
            isCanNext = false
        }
        return isCanNext
    }

    private fun checkVerificationCode(): Boolean {
        var isCanNext = true
        // Both comparisons run, so a wrong code and a changed number can produce two toasts.
        if (verificationCodeEdit.text.toString() != verificationCode) {
            isCanNext = false
            toast("验证码不正确")
        }

        if (regPhone != phoneNumberEdit.text.toString()) {
            isCanNext = false
            toast("手机号不正确")
        }
        return isCanNext
    }

    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        // The first response's data is true when the number is already registered. In that case
        // doOnNext ends the loading state and unlocks the button. When data is false it starts
        // countdown().
        val disposable = loginApiService.verificationMobile(phoneNumberEdit.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (!it!!.data!!) {
                        countdown()
                    } else {
                        loading(this, false)
                        toast("该手机号已注册")
                        verificationCodeText.isClickable = true
                    }
                }
                .observeOn(Schedulers.io())
                .filter { !it!!.data!! }
                .flatMap {
                    // Only request a code when the number is not registered yet
                    if (!it!!.data!!) {
                        // Requests the SMS code for the same field value with a fixed second
                        // argument of 1.
                        loginApiService.getVerficationCode(phoneNumberEdit.text.toString(), 1)
                    } else {
                        null
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it?.code == 1000) {
                        toast("验证码发送成功")
                        verificationCode = it?.data as String
                        regPhone = phoneNumberEdit.text.toString()
                    }
                }, {
                    // On any error in the chain the button is unlocked so the user can retry.
                    loading(this, false)
                    verificationCodeText.isClickable = true
                    loge(it.localizedMessage)
                })
        addDisposable(disposable)
    }

    private fun registerAccount() {
        val loginApiService = ApiServiceClient.loginApiService
        // "type" defaults to 1. The openid and token come from App.loginResult and can be null
        // when it is unset.
        val disposable = loginApiService.register(phoneNumberEdit.text.toString(),
                passwordEdit1.text.toString(),
                intent.getIntExtra("type", 1),
                verificationCode,
                App.loginResult?.openid,
                App.loginResult?.weChatToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    // On code 1000, App.loginResult is replaced by the response data. The token,
                    // the login flag and the user are stored, LOGIN_SUCCESS is posted, and then
                    // the dialog appears. Other codes only end the loading state.
                    if (it.code == 1000) {
                        App.loginResult = it?.data
                        toast("注册成功")
                        Constant.TOKEN = it.data.token
                        Constant.IS_LOGIN = true
                        App.user = it.data.user
                        postEvent(EventMessage.EventState.LOGIN_SUCCESS, "")
                        showCertificationDialog()
                    }
                }, {
                    toast("注册失败")
                    loading(this, false)
                    loge(it.localizedMessage)
                })
        addDisposable(disposable)
    }

    private fun showCertificationDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_registered_ok)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        val tv = anyLayer.getView<TextView>(2131231067)
                        // Picks the message for type 3 or type 1. Any other type leaves the
                        // layout's text unchanged.
                        when (intent.getIntExtra("type", 1)) {
                            3 -> {
                                tv.text = "实名认证通过才能进行接单，请继续完善资料!"
                            }
                            1 -> {
                                tv.text = "实名认证通过才能发布货源，请继续完善资料!"
                            }
                        }
                    }

                    override fun onDismiss(any: AnyLayer) {}
                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        val animator = AnimHelper.createAlphaInAnim(target)
                        return animator
                    }

                    override fun outAnim(target: View): Animator {
                        val animator = AnimHelper.createAlphaOutAnim(target)
                        return animator
                    }
                })
                .onClick(R.id.confirm, object : AnyLayer.OnLayerClickListener {
                    override fun onClick(layer: AnyLayer, v: View) {
                        // Type 1 opens EnterpriseCertificationActivity and type 3 opens
                        // DriverCertificationActivity, and both finish this screen. Any other type
                        // only dismisses the dialog.
                        when (intent.getIntExtra("type", 1)) {
                            1 -> {
                                startActivity<EnterpriseCertificationActivity>()
                                finish()
                            }
                            3 -> {
                                startActivity<DriverCertificationActivity>()
                                finish()
                            }
                        }
                        layer.dismiss()
                    }
                })
                .onClick(R.id.cancel, object : AnyLayer.OnLayerClickListener {
                    override fun onClick(layer: AnyLayer, v: View) {
                        // onMessageEvent turns this event into finish(), so declining
                        // certification leaves the registration screen.
                        postEvent(EventMessage.EventState.CERTIFICATION_CANCEL, "")
                        layer.dismiss()
                    }
                })
                .show()
    }
}
