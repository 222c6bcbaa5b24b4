/*
 * Runs the driver and vehicle certification screen. It loads any certification already on record,
 * lets a user in an editable state replace the six document images and fill in the text fields,
 * then validates the form and submits it. onCreate sets edit mode from App.user?.check, wires the
 * two-step layout and click handlers, and starts three requests. Picker results come back in
 * onActivityResult under imageCode1 to imageCode6, and each result is uploaded. A successful
 * upload stores the returned value in the matching imageUrl field, which check() requires and
 * submitAuthentication() copies into the DTO.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.isChineseStr
import com.valtabex.android.common.isIDNumber
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.MediumEntity
import com.valtabex.tutuyou.core.dto.AutDriverInfoDto
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.valtabex.tutuyou.core.vo.AutDriverInfoVo
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.zhihu.matisse.Matisse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_driver_certification.*
import per.goweii.anylayer.AnyLayer
import org.jetbrains.anko.toast

class DriverCertificationActivity : BaseActionBarActivity() {
    /**
     * Created only in edit mode. In read-only mode it stays null, so every mPopupKeyboard?.dismiss
     * call in this class does nothing.
     */
    private var mPopupKeyboard: PopupKeyboard? = null
    /**
     * Passed once to setHideOKKey in onCreate. Nothing here changes it, so the keyboard engine
     * always receives false.
     */
    private var mHideOKKey = false
    /**
     * Set once in onCreate from the user's check status. Every image, picker and submit click
     * handler returns early while it is false, and onBackPressed uses it to choose between the
     * cancel dialog and a normal back.
     */
    private var isEdit = false
    /**
     * Filled from the detail response. The default 0 means no record is known, and
     * submitAuthentication sends 0 as null for this field and for carId.
     */
    private var id: Long = 0
    private var carId: Long = 0

    /**
     * Request codes that onActivityResult matches to one image slot each: 201 is
     * idCardFront/imageUrl1, 202 idCardHand/imageUrl2, 203 driverLicense/imageUrl3, 204
     * drivingPermit/imageUrl4, 205 headstock/imageUrl5, 206 certificate/imageUrl6. They are public
     * vals, so any code holding this activity can read them.
     */
    val imageCode1 = 201
    val imageCode2 = 202
    val imageCode3 = 203
    val imageCode4 = 204
    val imageCode5 = 205
    val imageCode6 = 206

    /**
     * The six imageUrl fields hold the server value for each uploaded image. An empty string means
     * the image is still missing, and check() then refuses to submit. A field is filled by the
     * detail consumer when that image's status is not 2, or by a successful upload in
     * onActivityResult.
     */
    private var imageUrl1: String = ""
    private var imageUrl2: String = ""
    private var imageUrl3: String = ""
    private var imageUrl4: String = ""
    private var imageUrl5: String = ""
    private var imageUrl6: String = ""

    // 车辆类型列表
    val typeList = mutableListOf(
        "不锈钢罐车",
        "铝罐车",
        "压力罐车",
        "铁罐车",
        "保温罐车",
        "平板车"
    )

    // 载货介质列表
    val mediumList = mutableListOf(
        "柴油",
        "汽油",
        "乙醇"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_certification)
        setActionBarTitle("个人信息认证")
        // Only WEITONGGUO and WEITIJIAO make the form editable. Every other status falls into the
        // read-only branch, and so does a null user, because App.user?.check is then null.
        when (App.user?.check) {
            UserCheckStatus.WEITONGGUO, UserCheckStatus.WEITIJIAO -> {
                isEdit = true
                // Both focus flags are set on each text field so that touch input can reach it.
                // The read-only branch clears the same pairs.
                truename.isFocusableInTouchMode = true
                truename.isFocusable = true
                idCardNo.isFocusableInTouchMode = true
                idCardNo.isFocusable = true
                inputView.visibility = View.VISIBLE
                volume.isFocusableInTouchMode = true
                volume.isFocusable = true
                submit.visibility = View.VISIBLE
                // The popup keyboard is attached to the plate input view. The listener closes it
                // once the plate number is complete.
                mPopupKeyboard = PopupKeyboard(this)
                mPopupKeyboard?.attach(inputView, this)
                mPopupKeyboard?.keyboardEngine?.setHideOKKey(mHideOKKey)
                mPopupKeyboard?.controller?.addOnInputChangedListener(object : OnInputChangedListener {
                    // Fires when the keyboard reports the number complete, whether or not it was
                    // auto-completed, and closes the keyboard.
                    override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                        mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
                    }

                    // Every change is reported here, but the keyboard closes only when isCompleted
                    // is true. Partial plates keep it open.
                    override fun onChanged(number: String, isCompleted: Boolean) {
                        if(isCompleted){
                            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
                        }
                    }
                })
            }
            else -> {
                // In read-only mode the plate input and the submit button are hidden. The plate is
                // shown in the carNumber text instead, once the detail response arrives.
                isEdit = false
                truename.isFocusableInTouchMode = false
                truename.isFocusable = false
                idCardNo.isFocusableInTouchMode = false
                idCardNo.isFocusable = false
                inputView.visibility = View.GONE
                volume.isFocusableInTouchMode = false
                volume.isFocusable = false
                submit.visibility = View.GONE
            }
        }
        // Acts only while step one is hidden, so tapping the step that is already shown changes
        // nothing. Returning to step one also closes the plate keyboard.
        firstStep.setOnClickListener {
            if (firstStepLayout.visibility == View.GONE){
                setActionBarTitle("个人信息认证")
                firstStepLayout.visibility = View.VISIBLE
                secondStepLayout.visibility = View.GONE
                firstStepImg.setBackgroundResource(R.mipmap.icon_first_step_selected)
                secondStepImg.setBackgroundResource(R.mipmap.icon_second_step_unselected)
                mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
            }
        }
        // next and secondStep do exactly the same thing: show step two, hide step one and swap the
        // two step icons. Neither of them closes the keyboard.
        next.setOnClickListener {
            if (secondStepLayout.visibility == View.GONE) {
                setActionBarTitle("车辆认证")
                secondStepLayout.visibility = View.VISIBLE
                firstStepLayout.visibility = View.GONE
                secondStepImg.setBackgroundResource(R.mipmap.icon_second_step_selected)
                firstStepImg.setBackgroundResource(R.mipmap.icon_first_step_unselected)
            }
        }
        secondStep.setOnClickListener {
            if (secondStepLayout.visibility == View.GONE) {
                setActionBarTitle("车辆认证")
                secondStepLayout.visibility = View.VISIBLE
                firstStepLayout.visibility = View.GONE
                secondStepImg.setBackgroundResource(R.mipmap.icon_second_step_selected)
                firstStepImg.setBackgroundResource(R.mipmap.icon_first_step_unselected)
            }
        }
        // The image slot handlers all return early in read-only mode. The drivingPermit, headstock
        // and certificate handlers also close the keyboard after opening their selector; the two
        // ID card handlers and the driver license handler do not.
        idCardFront.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showIdCard1Selector()
        }
        idCardHand.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showIdCard2Selector()
        }
        driverLicense.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showDriverLicenseSelector()
        }
        drivingPermit.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showDrivingPermitSelector()
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
        }
        headstock.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showHeadStockSelector()
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
        }
        certificate.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            showCertificateSelector()
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
        }
        // The two picker handlers close the keyboard before showing their bottom dialog.
        goodsType.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
            showMediumPicker()
        }
        type.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
            showTypePicker()
        }
        // If check() passes, the loading dialog is shown before the request starts, and
        // submitAuthentication closes it when the request ends. If check() fails, it has already
        // shown a toast for the first missing item, and the cancel dialog is shown as well.
        submit.setOnClickListener {
            if(!isEdit) return@setOnClickListener
            if (check()) {
                loading(this, true, "正在提交认证资料...")
                submitAuthentication()
            } else {
                //退出提示
                showCertificationCancelDialog()
            }
        }
        // These three requests start together with no set order. The detail consumer may run
        // before or after the list consumers, because each one writes only its own fields.
        getAuthenticationDetail()
        getMediumList()
        getCarType()
    }

    /**
     * The response is observed on the main thread so the consumer can change mediumList. The
     * subscription is passed to addDisposable.
     */
    private fun getMediumList() {
        val disposable = ApiServiceClient.apiService.getMediumList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediumListConsumer, mediumListErrorConsumer)
        addDisposable(disposable)
    }

    /**
     * Clears the list and refills it with only the name of each MediumEntity, keeping the same
     * list instance. Anything holding a reference to mediumList sees the server names instead of
     * the three defaults.
     */
    private val mediumListConsumer = Consumer<BaseResultEntity<List<MediumEntity>>> {
        mediumList.clear()
        mediumList.addAll(it.data.map { it.name })
    }

    /**
     * Errors are ignored, so mediumList keeps its earlier contents, which are the defaults if no
     * response has arrived.
     */
    private val mediumListErrorConsumer = Consumer<Throwable> {

    }

    /**
     * Same pattern as getMediumList, but for the vehicle type list.
     */
    private fun getCarType() {
        val disposable = ApiServiceClient.apiService.getCarTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(carTypeConsumer, carTypeErrorConsumer)
        addDisposable(disposable)
    }

    /**
     * The server strings are used as they are. Clearing and refilling keeps the same typeList
     * instance.
     */
    private val carTypeConsumer = Consumer<BaseResultEntity<List<String>>> {
        typeList.clear()
        typeList.addAll(it.data)
    }

    /**
     * On failure typeList keeps its earlier contents.
     */
    private val carTypeErrorConsumer = Consumer<Throwable> {

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so the user sees one
     * toast at a time. The order is the six images, then name, the name's Chinese-only check, ID
     * number and its format, plate, medium, vehicle type and volume. Example: if only imageUrl4 is
     * empty and the name is also blank, the user sees only the driving permit toast.
     */
    private fun check(): Boolean {
        // imageUrl1 is a non-null String, so isNullOrBlank behaves like isBlank here. The same
        // holds for the other five image checks.
        if (imageUrl1.isNullOrBlank()) {
            toast("请上传身份证正面照")
            return false
        }
        if (imageUrl2.isNullOrBlank()) {
            toast("请上传手持身份证正面照")
            return false
        }
        if (imageUrl3.isNullOrBlank()) {
            toast("请上传本人驾驶证")
            return false
        }
        if (imageUrl4.isNullOrBlank()) {
            toast("请上传车辆行驶证")
            return false
        }
        if (imageUrl5.isNullOrBlank()) {
            toast("请上传车头照")
            return false
        }
        if (imageUrl6.isNullOrBlank()) {
            toast("请上传机动车登记证书")
            return false
        }
        if (truename.text.isNullOrBlank()) {
            toast("请填写真实姓名")
            return false
        }
        // The name is checked for emptiness first, so isChineseStr only ever receives non-blank
        // text.
        if (!isChineseStr(truename.text.toString())){
            toast("姓名不合法")
            return false
        }
        // The else-if means the ID format check runs only on a non-blank number.
        if (idCardNo.text.isNullOrBlank()) {
            toast("请填写身份证号")
            return false
        }else if (!isIDNumber(idCardNo.text.toString())){
            toast("身份证号码验证不合格")
            return false
        }
        // inputView.number is the plate typed with the popup keyboard. That view is hidden in
        // read-only mode, but submit also returns early there, so this check only runs in edit
        // mode.
        if (inputView.number.isBlank()){
            toast("请填写车牌")
            return false
        }
        // toString() never returns null, so each of these three checks amounts to a blank-text
        // test.
        if (goodsType.text.toString().isNullOrBlank()) {
            toast("请选择介质")
            return false
        }
        if (type.text.toString().isNullOrBlank()) {
            toast("请选择车辆类型")
            return false
        }
        if (volume.text.toString().isNullOrBlank()) {
            toast("请填写载货重量")
            return false
        }
        return true
    }

    //获取认证信息
    private fun getAuthenticationDetail() {
        // Loads the record already on file and fills the form through
        // getAuthenticationDetailConsumer. Like the list requests, it is observed on the main
        // thread.
        val disposable = ApiServiceClient.apiService.getDriverAuthenticationDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getAuthenticationDetailConsumer, authenticationDetailErrorConsumer)
        addDisposable(disposable)
    }

    /**
     * Copies both ids, then the plate. The plate goes to the keyboard controller in edit mode,
     * where mPopupKeyboard exists, or to the carNumber text in read-only mode. For each image, the
     * remote image is loaded first. A status of 2 then shows the refuse icon and leaves the
     * imageUrl field untouched; any other status shows the pass icon and stores the URL. Example:
     * driverLlicenseStatus == 2 leaves imageUrl3 empty, so check() stops on the driver license
     * toast until a new upload succeeds.
     */
    private val getAuthenticationDetailConsumer = Consumer<BaseResultEntity<AutDriverInfoVo>> {
        it.data.let {
            id = it.id
            carId = it.carId
            // When mPopupKeyboard is null, this whole call is skipped.
            mPopupKeyboard?.controller?.updateNumber(it.carNumber)
            if (!isEdit) {
                carNumber.text = it.carNumber
            }
            loadImage(it.certificate, certificate)
            if (it.certificateStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, certificateStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, certificateStatus)
                imageUrl6 = it.certificate
            }
            loadImage(it.driverLlicense, driverLicense)
            if (it.driverLlicenseStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, driverLicenseStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, driverLicenseStatus)
                imageUrl3 = it.driverLlicense
            }
            loadImage(it.drivingPermit, drivingPermit)
            if (it.drivingPermitStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, drivingPermitStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, drivingPermitStatus)
                imageUrl4 = it.drivingPermit
            }
            goodsType.text = it.goodsType
            loadImage(it.headstock, headstock)
            if (it.headstockStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, headstockStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, headstockStatus)
                imageUrl5 = it.headstock
            }
            loadImage(it.idCardFront, idCardFront)
            if (it.idCardFrontStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, idCardFrontStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, idCardFrontStatus)
                imageUrl1 = it.idCardFront
            }
            loadImage(it.idCardHand, idCardHand)
            if (it.idCardHandStatus == 2) {
                loadImage(R.mipmap.icon_status_refuse, idCardHandStatus)
            } else {
                loadImage(R.mipmap.icon_status_pass, idCardHandStatus)
                imageUrl2 = it.idCardHand
            }
            // The text fields are filled in both modes. In read-only mode they are shown but
            // cannot take focus.
            truename.setText(it.truename)
            idCardNo.setText(it.idCardNo)
            volume.setText(it.volume)
            type.text = it.type
            // Runs last, so the keyboard is closed after the plate and fields have been filled.
            mPopupKeyboard?.dismiss(this@DriverCertificationActivity)
        }
    }

    /**
     * Errors are ignored, so the form keeps its defaults and every imageUrl field stays empty.
     */
    private val authenticationDetailErrorConsumer = Consumer<Throwable> {

    }

    /**
     * Builds the DTO from the current form state. An id or carId of 0 or less is sent as null.
     * Example: with no detail loaded, id is 0, so dto.id is null. The image fields map as
     * imageUrl6 to certificate, imageUrl3 to driverLlicense, imageUrl4 to drivingPermit, imageUrl5
     * to headstock, imageUrl1 to idCardFront and imageUrl2 to idCardHand.
     */
    private fun submitAuthentication() {
        val dto = AutDriverInfoDto()
        dto.id = if(id > 0) id else null
        dto.carId = if(carId > 0) carId else null
        // The plate is read from inputView.number, not from the carNumber text used in read-only
        // mode.
        dto.carNumber = inputView.number
        dto.certificate = imageUrl6
        dto.driverLlicense = imageUrl3
        dto.drivingPermit = imageUrl4
        dto.goodsType = goodsType.text.toString()
        dto.headstock = imageUrl5
        dto.idCardFront = imageUrl1
        dto.idCardHand = imageUrl2
        dto.idCardNo = idCardNo.text.toString()
        dto.truename = truename.text.toString()
        dto.type = type.text.toString()
        dto.volume = volume.text.toString()
        // The DTO is converted with toRequestBody before sending. On a network error only the
        // loading dialog is closed, and the screen stays open with the form unchanged.
        val disposable = ApiServiceClient.apiService.submitDriverAuthentication(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only code 1000 shows the toast, posts CERTIFICATION_COMPLETE and
                            // finishes the screen. The loading dialog is closed for any successful
                            // response; other codes keep the screen open.
                            if (it.code == 1000) {
                                toast("资料已提交请等待审核")
                                postEvent(EventMessage.EventState.CERTIFICATION_COMPLETE, "")
                            }
                            loading(this, false)
                            if (it.code == 1000) finish()
                        },
                        {
                            loading(this, false)
                        }
                )
        addDisposable(disposable)
    }

/**
 * In edit mode, back does not leave the screen. It shows the cancel dialog, whose cancel button is
 * what finishes the activity.
 */
override fun onBackPressed() {
    if (isEdit) {
        showCertificationCancelDialog()
    } else {
        super.onBackPressed()
    }
}

    /**
     * A centered layer. The go button gets CancelDialogDismissListener. The cancel button finishes
     * the activity and then dismisses the layer, so it is the exit path from edit mode.
     */
    private fun showCertificationCancelDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_certification_cancel)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(CancelDialogVisibleListener())
                .contentAnim(CancelDialogAnim())
                .onClick(R.id.go, CancelDialogDismissListener)
                .onClick(R.id.cancel, object : AnyLayer.OnLayerClickListener {
                    override fun onClick(layer: AnyLayer, v: View) {
                        finish()
                        layer.dismiss()
                    }
                })
                .show()
    }

    /**
     * Every image selector dialog has the same shape: a centered layer with select_locale and
     * take_picture buttons, whose listeners are built with this activity, and a cancel button with
     * a dismiss listener. This one is for the handheld ID card photo, which onActivityResult
     * handles under imageCode2.
     */
    private fun showIdCard2Selector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_id_card_take_photo2)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(IdCard2VisibleListener())
                .contentAnim(IdCard2AlphaAnim())
                .onClick(R.id.select_locale, IdCard2ImageClickListener(this))
                .onClick(R.id.take_picture, IdCard2PermissionClickListener(this))
                .onClick(R.id.cancel,IdCard2DismissClickListener)
                .show()
    }

    /**
     * The ID card front selector. Its result is handled under imageCode1.
     */
    private fun showIdCard1Selector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_id_card_take_photo1)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(IdCard1VisibleListener())
                .contentAnim(IdCard1Anim())
                .onClick(R.id.select_locale, IdCard1FirstClickListener(this))
                .onClick(R.id.take_picture, IdCard1SecondClickListener(this))
                .onClick(R.id.cancel,IdCard1DismissClickListener)
                .show()
    }

    /**
     * The driver license selector. Its result is handled under imageCode3.
     */
    private fun showDriverLicenseSelector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_driver_license_take_photo)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(DriverLicenseVisibleListener())
                .contentAnim(DriverLicenseAnim())
                .onClick(R.id.select_locale, DriverLicenseClickListener(this))
                .onClick(R.id.take_picture, DriverLicenseSecondClickListener(this))
                .onClick(R.id.cancel,DriverLicenseDismissListener)
                .show()
    }

    /**
     * The driving permit selector. Its result is handled under imageCode4.
     */
    private fun showDrivingPermitSelector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_driving_permit_take_photo)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(DrivingPermitVisibleListener())
                .contentAnim(DrivingPermitAnim())
                .onClick(R.id.select_locale, DrivingPermitFirstClickListener(this))
                .onClick(R.id.take_picture, DrivingPermitSecondClickListener(this))
                .onClick(R.id.cancel,DrivingPermitDismissClickListener)
                .show()
    }

    /**
     * The vehicle head photo selector. Its result is handled under imageCode5.
     */
    private fun showHeadStockSelector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_head_stock_take_photo)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(HeadStockVisibleListener())
                .contentAnim(HeadStockAnim())
                .onClick(R.id.select_locale, HeadStockFirstClickListener(this))
                .onClick(R.id.take_picture, HeadStockSecondClickListener(this))
                .onClick(R.id.cancel,HeadStockDismissClickListener)
                .show()
    }

    /**
     * The registration certificate selector. Its result is handled under imageCode6.
     */
    private fun showCertificateSelector() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_certificate_take_photo)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(CertificateSelectorVisibleListener())
                .contentAnim(CertificateSelectorAnim())
                .onClick(R.id.select_locale, CertificateSelectorClickListener(this))
                .onClick(R.id.take_picture, CertificateSelectorSecondClickListener(this))
                .onClick(R.id.cancel,CertificateSelectorDismissListener)
                .show()
    }

    /**
     * A bottom layer for choosing the medium. Only cancel is wired here; the visibility listener
     * receives this activity.
     */
    private fun showMediumPicker() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_multi_select_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(MediumPickerOnVisibleChangeListener(this))
                .contentAnim(MediumPickerBottomAnim())
                .onClick(R.id.cancel,MediumPickerDismissClickListener)
                .show()
    }

    /**
     * A bottom single-wheel layer for choosing the vehicle type. As with the medium picker, only
     * cancel is wired here.
     */
    private fun showTypePicker() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_single_wheel)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(TypePickerOnVisibleChangeListener(this))
                .contentAnim(TypePickerBottomAnim())
                .onClick(R.id.cancel,TypePickerDismissClickListener)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored when they are cancelled or carry no Intent, and requestCodes other
        // than the six imageCode values fall through the when with no effect.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Each branch follows the same steps. It takes the first Matisse path, shows the
                // loading dialog, hides the slot's status icon and uploads the file. A code of
                // 1000 shows the local file and stores it.data in the slot's imageUrl field. Any
                // other code restores the slot's placeholder image. A network error only closes
                // the loading dialog, so any earlier imageUrl value is kept in both failure cases.
                imageCode1 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    // The status icon is hidden before the upload starts, so it stays hidden even
                    // if the upload fails.
                    idCardFrontStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], idCardFront)
                                            imageUrl1 = it.data
                                        } else {
                                            loadImage(R.mipmap.id_card_img2, idCardFront)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
                // The handheld ID card slot. On a code other than 1000 it restores the
                // id_card_img3 placeholder, and imageUrl2 keeps its earlier value.
                imageCode2 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    idCardHandStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], idCardHand)
                                            imageUrl2 = it.data
                                        } else {
                                            loadImage(R.mipmap.id_card_img3, idCardHand)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
                // The driver license slot. The placeholder restored on a code other than 1000 is
                // business_license, and imageUrl3 keeps its earlier value.
                imageCode3 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    driverLicenseStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], driverLicense)
                                            imageUrl3 = it.data
                                        } else {
                                            loadImage(R.mipmap.business_license, driverLicense)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
                // The driving permit slot, which sets imageUrl4 on success.
                imageCode4 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    drivingPermitStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], drivingPermit)
                                            imageUrl4 = it.data
                                        } else {
                                            loadImage(R.mipmap.icon_vehicle_license_add_image, drivingPermit)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
                // The vehicle head photo slot, which sets imageUrl5 on success.
                imageCode5 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    headstockStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], headstock)
                                            imageUrl5 = it.data
                                        } else {
                                            loadImage(R.mipmap.icon_car_head_add_image, headstock)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
                // The registration certificate slot, which sets imageUrl6 on success.
                imageCode6 -> {
                    val result = Matisse.obtainPathResult(data)
                    loge(result[0])
                    loading(this, true, "正在上传图片...")
                    certificateStatus.visibility = View.GONE
                    val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        loading(this, false)
                                        if (it.code == 1000) {
                                            loadImage(result[0], certificate)
                                            imageUrl6 = it.data
                                        } else {
                                            loadImage(R.mipmap.icon_vehicle_registration_certificate_add_image, certificate)
                                        }
                                    },
                                    {
                                        loading(this, false)
                                    }
                            )
                    addDisposable(disposable)
                }
            }
        }
    }

}
