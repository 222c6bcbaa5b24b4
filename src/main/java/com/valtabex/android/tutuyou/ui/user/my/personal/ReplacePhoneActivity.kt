/*
 * Lets the user replace their bound phone number. It validates the typed number, asks the server
 * whether that number is already registered, requests a verification code and then submits the new
 * number with that code. The code returned by the server is kept in verificationCode, and submit
 * only calls bindPhone when the typed code matches it. Incoming COUNTDOWN events set the get-code
 * button's label and whether it can be tapped, and a REPLACE_PHONE_OK event closes the screen.
 * Each network subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.personal

import android.os.Bundle
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_replace_phone.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class ReplacePhoneActivity : BaseActionBarActivity() {

    /**
     * Stays empty until a code request succeeds. checkVerificationCode rejects every input while
     * it is empty, so a code must be fetched before submit can pass.
     */
    private var verificationCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_phone)
        setActionBarTitle("更换手机号")

        registerEvent()
        verificationCodeText.setOnClickListener {
            if (checkPhone()) {
                loading(this, true)
                getVerificationCode()
                // Disabled at once to block repeated taps while the request runs. The error branch
                // in getVerificationCode turns it back on.
                verificationCodeText.isClickable = false
            }
        }
        //如果正在倒计时则不可点击
        if (Constant.IS_COUNTDOWN)
            verificationCodeText.isClickable = false

        submit.setOnClickListener {
            if (checkVerificationCode())
                bindPhone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        event.state?.let {
            when (it) {

                EventMessage.EventState.COUNTDOWN -> {
                    // The payload is read as the seconds left. For example, 59 disables the button
                    // and shows a 59-second wait, while 0 restores the original label and enables
                    // the button again.
                    val count = event.`object` as Int
                    //倒计时完成才可以重新发送验证码
                    if (count != 0) {
                        verificationCodeText.isClickable = false
                        verificationCodeText.text = "${count}秒后重新获取"
                    } else {
                        verificationCodeText.isClickable = true
                        verificationCodeText.text = "获取验证码"
                    }
                }

                EventMessage.EventState.REPLACE_PHONE_OK -> {
                    finish()
                }

                else -> {
                }
            }
        }
    }

    private fun checkPhone(): Boolean {
        // Blank input fails first. Otherwise isMobileNO decides whether the format is valid.
        // Either failure shows a toast and returns false.
        return if (phoneNumber.text.toString().isBlank() || !phoneNumber.text.toString().isMobileNO()) {
            toast("请输入正确的手机号")
            false
        } else
            true
    }

    private fun checkVerificationCode(): Boolean {
        // The typed code is compared here with the code the server returned in
        // getVerificationCode, and no separate check is made before bindPhone.
        return if (verificationCode.isEmpty() || verificationCodeEdit.text.toString() != verificationCode) {
            toast("验证码不正确")
            false
        } else true
    }

    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        val subscribe = loginApiService
                .verificationMobile(phoneNumber.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                    // If data is true, the number is already registered, so only a toast is shown
                    // and no countdown starts. If it is false, the countdown starts on the main
                    // thread before the code request.
                    if (it.data)
                        toast("该手机号已注册")
                    else countdown()
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // Only an unregistered number (data false) leads to the code request. That
                    // request runs on the io scheduler because of the preceding observeOn.
                    if (!it.data) {
                        loginApiService
                                .getVerficationCode(phoneNumber.text.toString(), 1)
                    } else
                        null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    // Code 1000 marks success, and the returned data becomes the expected code.
                    // Any other code shows the server's message instead.
                    if (it.code == 1000) {
                        toast("验证码发送成功")
                        verificationCode = it.data
                    } else {
                        toast(it.message)
                    }
                }, {
                    loading(this, false)
                    // On error the button is enabled again so the user can retry.
                    verificationCodeText.isClickable = true
                })

        addDisposable(subscribe)
    }

    private fun bindPhone() {
        loading(this, true, "正在更换...")
        val subscribe = ApiServiceClient.apiService
                .updatePhone(phoneNumber.text.toString(), verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    // Only code 1000 posts REPLACE_PHONE_OK and then finishes. Any other code just
                    // clears the loading dialog and leaves the screen open.
                    if (it.code == 1000) {
                        toast("更换成功")
                        postEvent(EventMessage.EventState.REPLACE_PHONE_OK, "")
                        finish()
                    }
                }, {
                    loading(this, false)
                }
                )
        addDisposable(subscribe)
    }

}
