/*
 * Collects a new driver's three identity photos, ID number, name, phone, SMS code and password,
 * and submits them to the server as one UserDto. Each photo goes through the same path: a dialog
 * asks for storage and camera permissions, Matisse picks or captures an image under a request
 * code, onActivityResult uploads the file, and the server's returned string is stored in
 * imageUrl1, imageUrl2 or imageUrl3. The SMS code flow first asks the server whether the phone is
 * already registered. It requests a code only when the number is not registered, then keeps the
 * returned code and the phone it was sent to for a local comparison at submit time. Countdown
 * events from the event bus set the label and clickability of the code button, and every Rx
 * subscription is handed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.driver.my.driver

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.isIDNumber
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.utils.AndroidBug5497Workaround
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.UserDto
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_new_driver.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class NewDriverActivity : BaseActionBarActivity() {
    /**
     * Request codes passed to Matisse forResult and matched again in onActivityResult: 201 goes
     * with idCardFront, 202 with idCardHand and 203 with driverLicense. The three values must stay
     * distinct, or one upload result would land in the wrong slot.
     */
    val imageCode1 = 201
    val imageCode2 = 202
    val imageCode3 = 203
    /**
     * Server values returned by uploadPrivateFile for each photo. Each stays empty until an upload
     * with code 1000 succeeds, and check() blocks submission while any of them is blank. A later
     * failed upload leaves the earlier value in place.
     */
    private var imageUrl1 = ""
    private var imageUrl2 = ""
    private var imageUrl3 = ""
    /**
     * Code returned by getVerficationCode, and the phone text read when that response arrived.
     * checkVerificationCode compares both against the current input, and both stay empty until a
     * code has been sent.
     */
    private var verificationCode: String = ""
    private var regPhone: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_driver)
        registerEvent()
        setActionBarTitle("新增司机")
        AndroidBug5497Workaround.assistActivity(this)
        // The id extra only switches the title here; when it is absent it defaults to 0 and the
        // new-driver title stays.
        val id = intent.getLongExtra("id", 0L)
        if (id != 0L) {
            setActionBarTitle("司机认证详情")
        }
        // Each photo view opens its own selector dialog, which is what ties the view to one
        // request code.
        idCardFront.setOnClickListener { showIdCard1Selector() }
        idCardHand.setOnClickListener { showIdCard2Selector() }
        driverLicense.setOnClickListener { showDriverLicenseSelector() }
        // The button is disabled right after the request starts, so repeated taps cannot start
        // another request. It becomes clickable again for a registered number, on a request error,
        // or when a COUNTDOWN event reports 0 seconds.
        verificationCodeText.setOnClickListener {
            if (checkPhone()) {
                loading(this, true)
                getVerificationCode()
                verificationCodeText.isClickable = false
            }

        }
        // When Constant.IS_COUNTDOWN is set, the button starts disabled and waits for countdown
        // events to re-enable it.
        if (Constant.IS_COUNTDOWN) {
            verificationCodeText.isClickable = false
        }
        passwordEdit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // On every keystroke the warning icon and text are set again, and the hint is shown
            // only when the length is outside 6..12. For example, 5 characters shows it, 6 and 12
            // hide it, 13 shows it again, and an empty field (length 0) shows it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hint_img.setBackgroundResource(R.mipmap.icon_warning)
                hint_text.text = "密码长度限制为6-12位，或者你可能包含非法字符"
                s?.let {
                    passwordHint.visibility =
                        if (6 > it.length || 12 < it.length) View.VISIBLE else View.GONE
                }
            }
        })
        // The checks run in order and stop at the first one that fails, so form errors are
        // reported before any code or password error. submit() runs only when all three pass.
        submit.setOnClickListener {
            if (check())
                if (checkVerificationCode())
                    if (checkPassword())
                        submit()
        }
    }


    /**
     * Handles bus events on the main thread, which is needed because it changes views. Only
     * COUNTDOWN is acted on, and its payload is the seconds remaining as an Int. For example, 45
     * puts 45 in the label and keeps the button disabled, while 0 restores the default label and
     * re-enables the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        event.state?.let {
            when (it) {
                EventMessage.EventState.COUNTDOWN -> {
                    val second_num = event.`object` as Int
                    if (second_num != 0) {
                        verificationCodeText.isClickable = false
                        verificationCodeText.text = (second_num.toString() + "秒后重新获取")
                    } else {
                        verificationCodeText.isClickable = true
                        verificationCodeText.text = ("获取验证码")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Checks the three uploaded photos first, then the ID number and the name for blankness, and
     * only then the ID number's format with isIDNumber. It returns false at the first failure
     * after one toast, so a form missing both the front photo and the name reports only the photo.
     */
    private fun check(): Boolean {
        if (imageUrl1.isBlank()) {
            toast("请上传身份证正面照")
            return false
        } else if (imageUrl2.isBlank()) {
            toast("请上传手持身份证正面照")
            return false
        } else if (imageUrl3.isBlank()) {
            toast("请上传本人驾驶证")
            return false
        } else if (idCardEdit.text.toString().isBlank()) {
            toast("请填写身份证号")
            return false
        } else if (nameEdit.text.toString().isBlank()) {
            toast("请填写真实姓名")
            return false
        } else if (!isIDNumber(idCardEdit.text.toString())) {
            toast("身份证号码验证不合格")
            return false

        }
        return true

    }

    /**
     * Builds the request from the upload results and the current field values. imageUrl3 goes into
     * driverLlicense and type is fixed at 2. authCode is the code returned by the server rather
     * than the typed text; checkVerificationCode has already required the two to be equal.
     */
    private fun submit() {
        val dto = UserDto()
        dto.apply {
            this.idCardFront = imageUrl1
            this.idCardHand = imageUrl2
            this.idCardNo = idCardEdit.text.toString()
            this.mobile = phoneNumberEdit.text.toString()
            this.password = passwordEdit1.text.toString()
            this.truename = nameEdit.text.toString()
            this.driverLlicense = imageUrl3
            this.type = 2
            this.authCode = verificationCode

        }
        // The server's message is shown whatever the code. Only code 1000 posts REFRESH_STAFF with
        // an empty payload and closes the screen; otherwise the user stays on the form with every
        // input intact. A network or parse error only shows a generic retry toast.
        loading(this, true)
        val disposable: Disposable =
            ApiServiceClient.apiService.addUser(toRequestBody(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.REFRESH_STAFF, "")
                        finish()
                    }
                }, {
                    loading(this, false)
                    toast("提交失败，请检查网络后重试")
                })
        this.addDisposable(disposable)
    }

    /**
     * Accepts the phone only when it is non-blank and passes isMobileNO. Otherwise it shows a
     * toast and returns false, and the code request is never started.
     */
    private fun checkPhone(): Boolean {
        return if (phoneNumberEdit.text.toString().isNotBlank() && isMobileNO(phoneNumberEdit.text.toString())) {
            true
        } else {
            toast("请输入正确的手机号")
            false
        }
    }

    /**
     * Unlike check(), all three tests always run, so an empty password shows two toasts (blank,
     * then shorter than 6) before returning false. Lengths 6 through 12 pass.
     */
    private fun checkPassword(): Boolean {
        var result = true
        if (passwordEdit1.text.toString().isBlank()) {
            toast("请输入密码")
            result = false
        }
        if (passwordEdit1.text.toString().length < 6) {
            toast("密码不能小于6位")
            result = false
        }
        if (passwordEdit1.text.toString().length > 12) {
            toast("密码长度限制为6-12位")
            result = false
        }
        return result
    }

    /**
     * Both conditions are always evaluated. The code must have been received and must match the
     * typed text exactly. The phone must also still equal the one recorded when the code arrived,
     * so changing the number after requesting a code fails until a new code is requested for it.
     */
    private fun checkVerificationCode(): Boolean {
        var result = true
        if (verificationCode.isBlank() || verificationCodeEdit.text.toString() != verificationCode) {
            toast("验证码不正确")
            result = false
        }
        if (regPhone != phoneNumberEdit.text.toString()) {
            toast("手机号不正确")
            result = false
        }
        return result
    }

    /**
     * First asks verificationMobile whether the number is registered, where data true means it is.
     * The doOnNext step runs on the main thread because it updates the UI: an unregistered number
     * starts countdown(), while a registered one hides loading, shows a toast and re-enables the
     * button. The stream then moves to the io scheduler, requests a code with type 1 for
     * unregistered numbers only, and returns to the main thread for the result.
     */
    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        val disposable: Disposable =
            loginApiService.verificationMobile(phoneNumberEdit.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (!it.data) {
                        countdown()
                    } else {
                        loading(this, false)
                        toast("该手机号已注册")
                        verificationCodeText.isClickable = true
                    }
                }
                .observeOn(Schedulers.io())
                // a code is only requested for numbers that are not registered yet
                .filter { !it.data }
                .flatMap { if (!it.data) loginApiService.getVerficationCode(phoneNumberEdit.text.toString(), 1) else null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only code 1000 stores the code and the phone; any other code just hides
                    // loading, and the button stays disabled until the countdown ends. The phone
                    // is read from the field when the response arrives, not when the request was
                    // made.
                    loading(this, false)
                    if (it.code == 1000) {
                        toast("验证码发送成功")
                        // This is the value submit() later sends as authCode.
                        verificationCode = it.data
                        regPhone = phoneNumberEdit.text.toString()
                    }
                }, {
                    // An error in either request hides loading, re-enables the button at once and
                    // only logs the message.
                    loading(this, false)
                    verificationCodeText.isClickable = true
                    loge(it.localizedMessage)

                })
        this.addDisposable(disposable)
    }

    /**
     * Shows a centred dialog for the idCardHand photo that fades in and out. Its two action
     * buttons behave the same way. Each requests read storage, camera and write storage
     * permissions and, if they are granted, opens Matisse for JPEG, PNG and GIF with camera
     * capture enabled, returning the result under imageCode2.
     */
    private fun showIdCard2Selector() {
        AnyLayer.with(this) // 传入Activity或Fragment实例
            .contentView(R.layout.dialog_id_card_take_photo2) // 传入ContentView
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                }

                override fun onDismiss(layer: AnyLayer) {
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator {
                    return AnimHelper.createAlphaInAnim(target)
                }

                override fun outAnim(target: View): Animator {
                    return AnimHelper.createAlphaOutAnim(target)
                }
            })
            .onClick(R.id.select_locale, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            // The capture strategy's authority must match a FileProvider declared
                            // for the app, or camera capture cannot hand back a file.
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode2)
                        }
                    })
                // The dialog closes as soon as the permission request starts, without waiting for
                // the answer. A denied request simply opens nothing.
                layer.dismiss()


            })
            .onClick(R.id.take_picture, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode2)
                        }
                    })
                layer.dismiss()

            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            })
            .show()
    }

    /**
     * Same dialog flow as showIdCard2Selector, with its own layout; results come back under
     * imageCode1 for the idCardFront slot.
     */
    private fun showIdCard1Selector() {
        AnyLayer.with(this) // 传入Activity或Fragment实例
            .contentView(R.layout.dialog_id_card_take_photo1) // 传入ContentView
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                }

                override fun onDismiss(layer: AnyLayer) {
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator {
                    return AnimHelper.createAlphaInAnim(target)
                }

                override fun outAnim(target: View): Animator {
                    return AnimHelper.createAlphaOutAnim(target)
                }
            })
            .onClick(R.id.select_locale, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode1)
                        }
                    })
                // As in the other selectors, dismissing here does not cancel the pending
                // permission request, whose subscription is held by addDisposable.
                layer.dismiss()


            })
            .onClick(R.id.take_picture, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode1)
                        }
                    })
                layer.dismiss()

            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            })
            .show()
    }

    /**
     * Same dialog flow for the driverLicense slot, with its own layout; results come back under
     * imageCode3.
     */
    private fun showDriverLicenseSelector() {
        AnyLayer.with(this) // 传入Activity或Fragment实例
            .contentView(R.layout.dialog_driver_license_take_photo) // 传入ContentView
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                }

                override fun onDismiss(layer: AnyLayer) {
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator {
                    return AnimHelper.createAlphaInAnim(target)
                }

                override fun outAnim(target: View): Animator {
                    return AnimHelper.createAlphaOutAnim(target)
                }
            })
            .onClick(R.id.select_locale, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode3)
                        }
                    })
                layer.dismiss()


            })
            .onClick(R.id.take_picture, AnyLayer.OnLayerClickListener { layer, _ ->
                addDisposable(mRxPermissions
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            Matisse.from(this@NewDriverActivity)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.valtabex.android.tutuyou.fileprovider"
                                    )
                                )
                                .imageEngine(PicassoEngine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(imageCode3)
                        }
                    })
                layer.dismiss()

            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            })
            .show()
    }

    /**
     * Acts only on RESULT_OK with non-null data, so a cancelled picker changes nothing. The
     * request code chooses which photo slot is updated. Each branch takes the first picked path,
     * shows the upload loading text, hides that slot's status view and uploads the file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == imageCode1) {
                val result: List<String> = Matisse.obtainPathResult(data)
                loge(result[0])
                loading(this, true, "正在上传图片...")
                // The status view is hidden before the upload result is known and is not shown
                // again in either outcome.
                idCardFrontStatus.visibility = View.GONE
                val disposable: Disposable =
                    ApiServiceClient.apiService.uploadPrivateFile(fileToMultipartBodyPart(File(result[0])))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            // On code 1000 the local file is shown in the view and the server's
                            // data becomes imageUrl1. Any other code shows the placeholder image
                            // and leaves imageUrl1 as it was. A transport error only hides
                            // loading, so the view keeps what it showed before.
                            if (it.code == 1000) {
                                loadImage(result[0], idCardFront)
                                imageUrl1 = it.data
                            } else loadImage(R.mipmap.id_card_img2, idCardFront)
                        }, {
                            loading(this, false)
                        })
                this.addDisposable(disposable)
            } else if (requestCode == imageCode2) {
                val result: List<String> = Matisse.obtainPathResult(data)
                loge(result[0])
                loading(this, true, "正在上传图片...")
                idCardHandStatus.visibility = View.GONE
                val disposable: Disposable =
                    ApiServiceClient.apiService.uploadPrivateFile(fileToMultipartBodyPart(File(result[0])))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            // Same handling for the idCardHand slot: success writes imageUrl2, and
                            // another code shows its own placeholder.
                            if (it.code == 1000) {
                                loadImage(result[0], idCardHand)
                                imageUrl2 = it.data
                            } else loadImage(R.mipmap.id_card_img3, idCardHand)
                        }, {
                            loading(this, false)
                        })
                this.addDisposable(disposable)

            } else if (requestCode == imageCode3) {
                val result: List<String> = Matisse.obtainPathResult(data)
                loge(result[0])
                loading(this, true, "正在上传图片...")
                driverLicenseStatus.visibility = View.GONE
                val disposable: Disposable =
                    ApiServiceClient.apiService.uploadPrivateFile(fileToMultipartBodyPart(File(result[0])))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            // Same handling for the driverLicense slot: success writes imageUrl3,
                            // and another code shows the business_license placeholder.
                            if (it.code == 1000) {
                                loadImage(result[0], driverLicense)
                                imageUrl3 = it.data
                            } else loadImage(R.mipmap.business_license, driverLicense)
                        }, {
                            loading(this, false)
                        })
                this.addDisposable(disposable)
            }
        }
    }


}
