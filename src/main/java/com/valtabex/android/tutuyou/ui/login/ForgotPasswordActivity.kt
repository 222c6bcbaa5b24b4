/*
 * Resets a password through an SMS code. Tapping the code button first asks the server whether the
 * phone number is registered, and only then requests a code. A successful reply stores the code
 * and the phone number it was sent to. Submit checks the phone format, the password and that the
 * entered code and number match the stored pair, then sends the password update. Countdown events
 * from EventBus lock and unlock the code button. Submit can only pass after a code has arrived for
 * the number now in the field.
 */
package com.valtabex.android.tutuyou.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_forgot_password.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class ForgotPasswordActivity : BaseActionBarActivity() {
    //是否显示密码
    private var isShowPassword = false
    /**
     * Code returned by the server. It stays empty until a code request succeeds, and
     * checkVerificationCode compares the user's input against it.
     */
    private var verificationCode = ""
    /**
     * Number the stored code was sent to. Comparing it at submit rejects a number that was edited
     * after the code was requested.
     */
    private var regPhone = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setActionBarTitle("忘记密码")
        registerEvent()
        // A phone extra prefills and locks the number field and changes the title, so the same
        // screen serves as change-password for a known number.
        if (!intent.getStringExtra("phone").isNullOrBlank()) {
            phoneNumberEdit.setText(intent.getStringExtra("phone"))
            phoneNumberEdit.isFocusable = false
            setActionBarTitle("修改密码")
        }
        verificationCodeText.setOnClickListener {
            loading(this, true)
            getVerificationCode()
            // Disabled at once so repeated taps don't start parallel requests. It is re-enabled
            // for an unregistered number, on an error, or when the countdown reaches zero.
            verificationCodeText.isClickable = false
        }
        // If a countdown is already running, the button starts disabled, and a later COUNTDOWN
        // event with 0 re-enables it.
        if (Constant.IS_COUNTDOWN) {
            verificationCodeText.isClickable = false
        }

        passwordEdit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Icon and text are reset on every change. Only the hint's visibility depends on
            // length: 5 characters shows it, 6 hides it, 13 shows it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hint_img.setBackgroundResource(R.mipmap.icon_warning)
                hint_text.setText("密码长度限制为6-12位，或者你可能包含非法字符")
                if (s != null) {
                    passwordHint.visibility =
                        if (s.length < 6 || s.length > 12) View.VISIBLE else View.GONE
                }
            }
        })

        submit.setOnClickListener {
            // && short-circuits, so only the first failing check runs and shows its toast.
            if (checkPhone() && checkPassword() && checkVerificationCode()) {
                loading(this, true)
                updatePassword()
            }
        }

        loadImage(R.mipmap.icon_biyan, showPasswordImg)
        showPassword.setOnClickListener {
            isShowPassword = !isShowPassword
            if (isShowPassword) {//显示密码
                passwordEdit1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                loadImage(R.mipmap.icon_zhengyan, showPasswordImg)
            } else {//隐藏密码
                passwordEdit1.transformationMethod = PasswordTransformationMethod.getInstance()
                loadImage(R.mipmap.icon_biyan, showPasswordImg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        event.state?.let {
            when (it) {
                EventMessage.EventState.COUNTDOWN -> run {
                    // The payload is the seconds left. For example, 42 keeps the button disabled
                    // and shows 42 in its label, while 0 restores the original label.
                    val data = event.`object` as Int
                    if (data != 0) {
                        verificationCodeText.isClickable = false
                        verificationCodeText.setText("${data}秒后重新获取")
                    } else {
                        verificationCodeText.isClickable = true
                        verificationCodeText.setText("获取验证码")
                    }
                }
                else -> {}
            }
        }
    }

    private fun checkPhone(): Boolean {
        if (!phoneNumberEdit.text.toString().isNullOrBlank() && isMobileNO(phoneNumberEdit.text.toString())) {
            return true
        } else {
            toast("请输入正确的手机号")
            return false
        }
    }

    private fun checkPassword(): Boolean {
        var isOk = true
        // A blank password of fewer than 6 characters fails both checks, so two toasts appear.
        // Three spaces, for example, is blank and has length 3.
        if (passwordEdit1.text.toString().isBlank()) {
            toast("请输入密码")
            isOk = false
        }
        if (passwordEdit1.text.toString().length < 6) {
            toast("密码不能小于6位")
            return false
        }
        return isOk
    }

    private fun checkVerificationCode(): Boolean {
        var isOk = true
        // Both checks always run, so a wrong code and a changed number produce two toasts.
        if (verificationCodeEdit.text.toString() != verificationCode) {
            toast("验证码不正确")
            isOk = false
        }
        if (regPhone != phoneNumberEdit.text.toString()) {
            toast("手机号不正确")
            isOk = false
        }
        return isOk
    }

    private fun getVerificationCode() {
        var loginApiService = ApiServiceClient.loginApiService
        // The registration reply is handled on the main thread. filter drops unregistered numbers,
        // so flatMap only requests a code when data is true, and the code reply returns to the
        // main thread.
        val disposable = loginApiService.verificationMobile(phoneNumberEdit.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.data) {
                    countdown()
                } else {
                    loading(this, false)
                    toast("该手机号未注册")
                    verificationCodeText.isClickable = true
                }
            }
            .observeOn(Schedulers.io())
            .filter { it.data }
            .flatMap {
                if (it.data) {
                    loginApiService.getVerficationCode(phoneNumberEdit.text.toString(), 3)
                } else {
                    null
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                loading(this, false)
                // Only code 1000 stores the code and number. Any other code just hides the loading
                // indicator.
                if (it.code == 1000) {
                    toast("验证码发送成功")
                    verificationCode = it.data
                    regPhone = phoneNumberEdit.text.toString()
                }
            }, Consumer<Throwable> {
                loading(this, false)
                verificationCodeText.isClickable = true
            })
        addDisposable(disposable)
    }

    private fun updatePassword() {
        // Sends the stored server code, not the typed one. checkVerificationCode has already
        // required the two to be equal.
        val disposable =
            ApiServiceClient.loginApiService.updatePassword(
                passwordEdit1.text.toString(),
                phoneNumberEdit.text.toString(),
                verificationCode
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loading(this, false)
                    // The screen closes only on code 1000. Any other code leaves it open with no
                    // message.
                    if (it.code == 1000) {
                        toast("修改密码成功")
                        finish()
                    }
                }, Consumer<Throwable> {
                    toast("修改失败")
                    loading(this, false)
                })
        addDisposable(disposable)
    }
}
