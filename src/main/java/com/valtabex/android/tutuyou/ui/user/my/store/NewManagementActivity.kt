/*
 * Lets a user add a staff member by uploading two ID-card photos and entering name, ID number,
 * phone, password and an SMS code, or shows an existing person's details when the intent carries a
 * non-zero "id" extra. Each photo dialog asks for permissions and opens the Matisse picker with
 * request code 201 or 202. onActivityResult uploads the picked file and stores the returned URL in
 * imageUrl1 or imageUrl2. The code button checks the number is unregistered, then fetches a code
 * into verificationCode and regPhone, while COUNTDOWN events from the event bus drive the button
 * text. Submit runs check, checkVerificationCode and checkPassword in that order before posting a
 * UserDto.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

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
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.UserDto
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_new_management.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class NewManagementActivity : BaseActionBarActivity() {

    /**
     * Request codes passed to Matisse.forResult and matched in onActivityResult: 201 routes the
     * result to the front-of-card slot, 202 to the hand-held slot.
     */
    private val imageCode1 = 201
    private val imageCode2 = 202
    /**
     * Server URLs of the uploaded photos, filled by a successful upload or by getData when the
     * photo's status is not 2. check() refuses to submit while either is blank, and submit() sends
     * them as idCardFront and idCardHand.
     */
    private var imageUrl1 = ""
    private var imageUrl2 = ""
    /**
     * Code returned by the server after a successful send. checkVerificationCode compares the
     * typed code with it locally, and submit() forwards it as authCode.
     */
    private var verificationCode = ""
    /**
     * Phone number the current code was sent to. It is captured when the code arrives, so editing
     * the phone field afterwards makes checkVerificationCode fail.
     */
    private var regPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_management)
        registerEvent()
        setActionBarTitle("添加人员")
        // A non-zero "id" extra switches the screen to detail mode. getData tests the same
        // condition to load the record.
        if (intent.getLongExtra("id", 0) != 0L) {
            setActionBarTitle("人员认证详情")
        }
        idCardAdd1.setOnClickListener {
            showIdCard1Selector()
        }
        idCardAdd2.setOnClickListener {
            showIdCard2Selector()
        }
        // A valid number shows the loading overlay and disables the button before the request. The
        // error path, the "already registered" path or a COUNTDOWN event of 0 are what make it
        // clickable again.
        verificationCodeText.setOnClickListener {
            if (checkPhone()) {
                loading(this, true)
                getVerificationCode()
                verificationCodeText.isClickable = false
            }
        }
        // If a countdown flag is already set when the screen opens, the button starts disabled.
        // Later COUNTDOWN events then decide when it comes back.
        if (Constant.IS_COUNTDOWN) {
            verificationCodeText.isClickable = false
        }
        passwordEdit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every edit resets the hint icon and text, then shows passwordHint only when the
            // length is outside 6..12. For example, 5 characters show it, 6 hide it and 13 show it
            // again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hint_img.setBackgroundResource(R.mipmap.icon_warning)
                hint_text.text = "密码长度限制为6-12位，或者你可能包含非法字符"
                s?.run {
                    passwordHint.visibility = if (this.length < 6 || this.length > 12) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

        })
        submit.setOnClickListener {
            // The && short-circuits, so the checks run left to right and stop at the first
            // failure. Normally only that check's toast appears, and submit() runs only when all
            // three pass.
            if (check() && checkVerificationCode() && checkPassword()) {
                submit()
            }
        }
        // Called after all listeners are attached, so loaded data fills views that are already
        // wired.
        getData()

    }

    /**
     * Runs only in detail mode. It fetches the user by id and, on code 1000, fills the photos and
     * text fields. Any other code just hides the loading overlay, and a network error shows a
     * load-failure toast.
     */
    private fun getData() {
        //人员认证详情
        if (intent.getLongExtra("id", 0L) != 0L) {
            loading(this, true)
            val subscribe = ApiServiceClient.apiService.getUserDetails(
                intent.getLongExtra("id", 0L)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loading(this, false)
                        when (it.code) {
                            1000 -> {
                                loadImage(it.data.idCardFront, idCardAdd1)
                                loadImage(it.data.idCardHand, idCardAdd2)
                                nameEdit.setText(it.data.truename)
                                idCardEdit.setText(it.data.idCardNo)
                                phoneNumberEdit.setText(it.data.mobile)
                                passwordEdit1.setText(it.data.password)
                                // Status 2 shows the refuse icon and leaves imageUrl1 empty, so
                                // check() makes the user upload a new front photo. Any other
                                // status shows the pass icon and keeps the server URL for submit.
                                when (it.data.idCardFrontStatus) {
                                    //2-未通过
                                    2 -> {
                                        loadImage(R.mipmap.icon_status_refuse, idCardAdd1Status)
                                    }
                                    else -> {
                                        loadImage(R.mipmap.icon_status_pass, idCardAdd1Status)
                                        imageUrl1 = it.data.idCardFront
                                    }
                                }
                                // Same rule for the hand-held photo. Status 2 leaves imageUrl2
                                // empty, forcing a new upload, while other statuses reuse
                                // idCardHand.
                                when (it.data.idCardHandStatus) {
                                    //2-未通过
                                    2 -> {
                                        loadImage(R.mipmap.icon_status_refuse, idCardAdd2Status)
                                    }
                                    else -> {
                                        loadImage(R.mipmap.icon_status_pass, idCardAdd2Status)
                                        imageUrl2 = it.data.idCardHand
                                    }
                                }
                            }
                        }
                    },
                    {
                        loading(this, false)
                        toast("加载失败")
                    }
                )
            addDisposable(subscribe)
        }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so views can be changed directly.
     * Only COUNTDOWN is handled, and its payload is the remaining seconds as an Int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            //倒计时
            EventMessage.EventState.COUNTDOWN -> {
                val second = event.`object` as Int
                // A non-zero second count keeps the button disabled and shows the time left, for
                // example 45 gives "45秒后重新获取". A count of 0 re-enables it and restores the
                // original label.
                if (second != 0) {
                    verificationCodeText.isClickable = false
                    verificationCodeText.text = "${second}秒后重新获取"
                } else {
                    verificationCodeText.isClickable = true
                    verificationCodeText.text = "获取验证码"
                }
            }
            else -> {}
        }
    }

    //检测手机号码格式
    private fun checkPhone(): Boolean {
        // A blank field fails before isMobileNO is tried. Either failure shows the same toast.
        if (phoneNumberEdit.text.toString().isBlank() || !phoneNumberEdit.text.toString()
                .isMobileNO()
        ) {
            toast("请输入正确的手机号")
            return false
        } else {
            return true
        }
    }

    /**
     * The first block gives false for a blank field and true otherwise. The run block then checks
     * the length and can only turn the result to false. For example, "abc" is not blank but has
     * length 3, so it returns false with "密码不能小于6位". An empty field shows both toasts and returns
     * false. Six spaces are blank but pass the length test, so the false from the first block is
     * returned.
     */
    private fun checkPassword(): Boolean {
        return if (passwordEdit1.text.toString().isBlank()) {
            toast("请输入密码")
            false
        } else {
            true
        }.run {
            if (passwordEdit1.text.toString().length < 6) {
                toast("密码不能小于6位")
                false
            } else if (passwordEdit1.text.toString().length > 12) {
                toast("密码长度限制为6-12位")
                false
            } else {
                this
            }
        }
    }

    /**
     * Fails when no code has been received yet or the typed code differs. The run block then also
     * fails when the phone field no longer matches regPhone. For example, a code sent to one
     * number followed by an edit to another gives "手机号不正确" even if the code matches.
     */
    private fun checkVerificationCode(): Boolean {
        return if (verificationCode.isBlank() || verificationCodeEdit.text.toString() != verificationCode) {
            toast("验证码不正确")
            false
        } else {
            true
        }.run {
            if (regPhone != phoneNumberEdit.text.toString()) {
                toast("手机号不正确")
                false
            } else {
                this
            }
        }
    }

    //获取验证码
    private fun getVerificationCode() {
        val loginApiService = ApiServiceClient.loginApiService
        val subscribe =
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
                .filter { !it.data }
                .flatMap {
                    if (!it.data) {
                        loginApiService
                            .getVerficationCode(phoneNumberEdit.text.toString(), 1)
                    } else {
                        null
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loading(this, false)
                        if (it.code == 1000) {
                            toast("验证码发送成功")
                            verificationCode = it.data
                            regPhone = phoneNumberEdit.text.toString()
                        }
                    },
                    {
                        loading(this, false)
                        verificationCodeText.isClickable = true
                        loge(it.localizedMessage)
                    }
                )
        addDisposable(subscribe)
    }

    //展示手持身份证照片
    private fun showIdCard2Selector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_id_card_take_photo2)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {

                }

                override fun onDismiss(anyLayer: AnyLayer) {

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
            .onClick(R.id.select_locale, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, view: View) {
                    // The dialog is dismissed right after subscribing, without waiting for the
                    // permission answer. If permission is denied, the picker does not open and
                    // nothing else happens.
                    val subscribe = mRxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe {
                            if (it) {
                                Matisse.from(this@NewManagementActivity)
                                    .choose(
                                        MimeType.of(
                                            MimeType.JPEG,
                                            MimeType.PNG,
                                            MimeType.GIF
                                        )
                                    )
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
                        }
                    // The subscription is registered with addDisposable, like every other
                    // subscription on this screen.
                    addDisposable(subscribe)
                    layer.dismiss()
                }
            })
            .onClick(R.id.take_picture, object : AnyLayer.OnLayerClickListener {
                // Same flow as the select_locale button. The picker options and imageCode2 are
                // identical, so either button leads to the same onActivityResult branch.
                override fun onClick(layer: AnyLayer, view: View) {
                    val subscribe = mRxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe {
                            if (it) {
                                Matisse.from(this@NewManagementActivity)
                                    .choose(
                                        MimeType.of(
                                            MimeType.JPEG,
                                            MimeType.PNG,
                                            MimeType.GIF
                                        )
                                    )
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
                        }
                    addDisposable(subscribe)
                    layer.dismiss()
                }
            })
            .onClick(R.id.cancel, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, view: View) {
                    layer.dismiss()
                }
            })
            .show()

    }

    //展示身份证正面
    private fun showIdCard1Selector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_id_card_take_photo1)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {

                }

                override fun onDismiss(anyLayer: AnyLayer) {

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
            .onClick(R.id.select_locale, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, view: View) {
                    val subscribe = mRxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe {
                            if (it) {
                                Matisse.from(this@NewManagementActivity)
                                    .choose(
                                        MimeType.of(
                                            MimeType.JPEG,
                                            MimeType.PNG,
                                            MimeType.GIF
                                        )
                                    )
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
                        }
                    addDisposable(subscribe)
                    layer.dismiss()
                }
            })
            .onClick(R.id.take_picture, object : AnyLayer.OnLayerClickListener {
                // Identical to the select_locale handler above. Both buttons launch the picker
                // with imageCode1.
                override fun onClick(layer: AnyLayer, view: View) {
                    val subscribe = mRxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe {
                            if (it) {
                                Matisse.from(this@NewManagementActivity)
                                    .choose(
                                        MimeType.of(
                                            MimeType.JPEG,
                                            MimeType.PNG,
                                            MimeType.GIF
                                        )
                                    )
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
                        }
                    addDisposable(subscribe)
                    layer.dismiss()
                }
            })
            .onClick(R.id.cancel, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, view: View) {
                    layer.dismiss()
                }
            })
            .show()

    }

    /**
     * Checks run in a fixed order: front photo, hand-held photo, blank ID number, blank name, then
     * ID number format. The first failure shows its toast and returns false, so a blank ID number
     * is reported before a blank name.
     */
    private fun check(): Boolean {
        if (imageUrl1.isBlank()) {
            toast("请上传身份证正面照")
            return false
        }
        if (imageUrl2.isBlank()) {
            toast("请上传手持身份证正面照")
            return false
        }
        if (idCardEdit.text.toString().isBlank()) {
            toast("请填写身份证号")
            return false
        }
        if (nameEdit.text.toString().isBlank()) {
            toast("请填写真实姓名")
            return false
        }
        if (!idCardEdit.text.toString().isIDNumber()) {
            toast("身份证号码验证不合格")
            return false
        }
        return true
    }

    /**
     * Builds the request from the stored photo URLs, the current field text, type = 1 and the
     * saved verificationCode. The server's message is always shown as a toast.
     */
    private fun submit() {
        val userDto = UserDto().apply {
            idCardFront = imageUrl1
            idCardHand = imageUrl2
            idCardNo = idCardEdit.text.toString()
            mobile = phoneNumberEdit.text.toString()
            password = passwordEdit1.text.toString()
            truename = nameEdit.text.toString()
            type = 1
            authCode = verificationCode
        }
        loading(this, true)
        val subscribe = ApiServiceClient.apiService.addUser(userDto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loading(this, false)
                    toast(it.message)
                    // Only code 1000 posts REFRESH_STAFF, with an empty payload, and closes the
                    // screen. Other codes leave the form as it is so it can be corrected.
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.REFRESH_STAFF, "")
                        finish()
                    }
                },
                {
                    loading(this, false)
                    toast("提交失败")
                }
            )
        addDisposable(subscribe)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and null data are ignored. Otherwise the request code chooses which
        // slot, status icon and URL field the upload updates.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                imageCode1 -> {
                    //展示
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    // The pass or refuse icon from getData is hidden, because the new photo
                    // replaces the reviewed one.
                    idCardAdd1Status.visibility = View.GONE
                    val subscribe = ApiServiceClient.apiService
                        .uploadPrivateFile(fileToMultipartBodyPart(File(result[0])))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                loading(this, false)
                                // On success the local file is shown and the server URL is stored
                                // for submit. On any other code a placeholder image is shown and
                                // imageUrl1 keeps its earlier value, which may be blank.
                                if (it.code == 1000) {
                                    loadImage(result[0], idCardAdd1)
                                    imageUrl1 = it.data
                                } else {
                                    loadImage(R.mipmap.id_card_img2, idCardAdd1)
                                }
                            },
                            {
                                loading(this, false)
                                toast("图片上传失败")
                            }
                        )
                    addDisposable(subscribe)
                }
                // Same upload flow for the hand-held slot. It updates idCardAdd2 and imageUrl2,
                // and uses a different placeholder when the server code is not 1000.
                imageCode2 -> {
                    //展示
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    idCardAdd2Status.visibility = View.GONE
                    val subscribe = ApiServiceClient.apiService
                        .uploadPrivateFile(fileToMultipartBodyPart(File(result[0])))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                loading(this, false)
                                if (it.code == 1000) {
                                    loadImage(result[0], idCardAdd2)
                                    imageUrl2 = it.data
                                } else {
                                    loadImage(R.mipmap.id_card_img3, idCardAdd2)
                                }
                            },
                            {
                                loading(this, false)
                                toast("图片上传失败")
                            }
                        )
                    addDisposable(subscribe)
                }
            }
        }
    }
}
