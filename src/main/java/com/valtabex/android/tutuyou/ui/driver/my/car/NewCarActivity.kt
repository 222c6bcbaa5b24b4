/*
 * Shows a form for registering or viewing a vehicle's certification. The form holds a plate number
 * typed on a popup plate keyboard, three photos (driving permit, vehicle front, registration
 * certificate), a medium, a vehicle type and a load weight. onCreate picks edit or read-only mode
 * from the intent extras, wires the field clicks, and starts requests for medium names, vehicle
 * types and, for an existing record, its saved data. Picked photos come back in onActivityResult
 * and are uploaded, and the upload results are kept in imageUrl4/5/6. On submit, check() validates
 * the form, then submitAuthentication() sends everything in one AutDriverInfoDto and closes the
 * screen.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.utils.AndroidBug5497Workaround
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.AutDriverInfoDto
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.zhihu.matisse.Matisse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_new_car.*

import org.jetbrains.anko.toast

import per.goweii.anylayer.AnyLayer

class NewCarActivity : BaseActionBarActivity() {
    /**
     * Server id of the loaded record, taken from getCarAut's response; it stays 0 for a new car,
     * and submitAuthentication turns 0 into null.
     */
    private var carId = 0L
    /**
     * Whether the form accepts input; set in onCreate and checked first by every click handler, so
     * taps do nothing in read-only mode.
     */
    private var isEdit = false

    /**
     * Passed to the keyboard engine's setHideOKKey; it is never changed, so the keyboard is always
     * built with false.
     */
    private var mHideOKKey = false
    /**
     * 车牌输入法控制类。
     */
    private var mPopupKeyboard: PopupKeyboard? = null

    /**
     * Request codes matched in onActivityResult: 204 for the driving permit, 205 for the vehicle
     * front photo, 206 for the registration certificate.
     */
    val imageCode4 = 204
    val imageCode5 = 205
    val imageCode6 = 206
    /**
     * Each holds the local path of a picked photo while it uploads, then the server's value on a
     * 1000 response; they are set only in onActivityResult, and check() requires all three to be
     * non-blank.
     */
    private var imageUrl4 = ""
    private var imageUrl5 = ""
    private var imageUrl6 = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_car)
        setActionBarTitle("车辆认证")
        AndroidBug5497Workaround.assistActivity(this)
        isEdit = intent.getBooleanExtra("isEdit", false)
        // A missing or zero id means there is no record to show, so the screen opens editable for
        // a new car; for example, id=0 with isEdit=false still gives edit mode.
        if (intent.getLongExtra("id", 0) == 0L) {
            isEdit = true
        }

        // Only edit mode creates the plate keyboard; in read-only mode mPopupKeyboard stays null,
        // so every later mPopupKeyboard?. call does nothing.
        if (isEdit) {
            volume.isFocusableInTouchMode = true
            volume.isFocusable = true
            submit.visibility = View.VISIBLE
            inputView.visibility = View.VISIBLE
            mPopupKeyboard = PopupKeyboard(this)
            // 将自定义键盘绑定到输入框
            mPopupKeyboard?.attach(inputView, this)
            mPopupKeyboard?.keyboardEngine?.setHideOKKey(mHideOKKey)
            // 设置键盘变化事件监听器
            mPopupKeyboard?.controller?.addOnInputChangedListener(object : OnInputChangedListener {
                // Both callbacks close the keyboard once the plate is complete, whether it was
                // auto-completed or finished by typing.
                override fun onCompleted(number: String?, isAutoCompleted: Boolean) {
                    mPopupKeyboard?.dismiss(this@NewCarActivity)
                }

                override fun onChanged(number: String?, isCompleted: Boolean) {
                    if (isCompleted) {
                        mPopupKeyboard?.dismiss(this@NewCarActivity)
                    }
                }
            })
        } else {
            inputView.visibility = View.GONE
            volume.isFocusableInTouchMode = false
            volume.isFocusable = false
            submit.visibility = View.GONE
        }
        // The photo handlers open their selector dialog and then close the plate keyboard; the two
        // picker handlers below close it first.
        drivingPermit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                showDrivingPermitSelector()
                mPopupKeyboard?.dismiss(this@NewCarActivity)
            }
        })
        headstock.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                showHeadStockSelector()
                mPopupKeyboard?.dismiss(this@NewCarActivity)
            }
        })
        certificate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                showCertificateSelector()
                mPopupKeyboard?.dismiss(this@NewCarActivity)
            }
        })
        goodsType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                mPopupKeyboard?.dismiss(this@NewCarActivity)
                showMediumPicker()
            }
        })
        type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                mPopupKeyboard?.dismiss(this@NewCarActivity)
                showTypePicker()
            }
        })
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isEdit) {
                    return
                }
                // Any failed check opens the cancellation dialog; for a missing field it appears
                // after that field's toast.
                if (check()) {
                    loading(this@NewCarActivity, true, "正在提交认证资料...")
                    submitAuthentication()
                } else {
                    showCertificationCancelDialog()
                }
            }
        })
        // The three requests run independently and deliver on the main thread, so their results
        // may arrive in any order.
        getMediumList()
        getCarType()
        getCarAut()

    }

    /**
     * Default vehicle types, shown until getCarType succeeds; the list is only cleared on success,
     * so a failed request leaves these in place.
     */
    val typeList = mutableListOf<String>("不锈钢罐车", "铝罐车", "压力罐车", "铁罐车", "保温罐车", "平板车")

    private fun getCarType() {
        addDisposable(ApiServiceClient.apiService.getCarTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Cleared before adding so the server list replaces the defaults rather than being
                // appended to them.
                typeList.clear()
                typeList.addAll(it.data)
            }, CarTypeErrorConsumer))
    }

    private fun showCertificationCancelDialog() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_certification_cancel)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(CancelDialogVisibleListener())
            .contentAnim(CancelDialogAnim())
            .onClick(R.id.confirm, CancelDialogDismissListener)
            .onClick(R.id.cancel, object : AnyLayer.OnLayerClickListener {
                // The cancel button finishes the activity, so leaving the dialog this way discards
                // the whole form.
                override fun onClick(layer: AnyLayer, v: View) {
                    finish()
                    layer.dismiss()
                }
            })
            .show()
    }

    private fun getCarAut() {
        // Runs only for an existing record; the id is read from the intent again because carId is
        // still 0 until this response arrives.
        if (intent.getLongExtra("id", 0L) != 0L) {
            loading(this, true)
            addDisposable(ApiServiceClient.apiService.getAutInfo(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loading(this, false)
                    // Kept so that a later submit sends this record's id.
                    carId = it.data.id
                    // In edit mode the saved plate goes into the keyboard's controller; in
                    // read-only mode the keyboard is null, so the plate is written to carNumber
                    // below instead.
                    mPopupKeyboard?.controller?.updateNumber(it.data.carNumber)
                    // 如果不可编辑，视为查看详情，则直接给 carNumber 赋值
                    if (!isEdit) {
                        carNumber.text = it.data.carNumber
                    }
                    // 机动车登记证书
                    loadImage(it.data.certificate, certificate)
                    // Status 2 shows the refuse icon, and any other value, null included, shows
                    // the pass icon; the same rule is used for all three photos.
                    if (it.data.certificateStatus == null || it.data.certificateStatus != 2) {
                        loadImage(R.mipmap.icon_status_pass, certificateStatus)
                    } else {
                        loadImage(R.mipmap.icon_status_refuse, certificateStatus)
                    }
                    loadImage(it.data.drivingPermit, drivingPermit)
                    if (it.data.drivingPermitStatus == null || it.data.drivingPermitStatus != 2) {
                        loadImage(R.mipmap.icon_status_pass, drivingPermitStatus)
                    } else {
                        loadImage(R.mipmap.icon_status_refuse, drivingPermitStatus)
                    }
                    goodsType.text = it.data.goodsType
                    loadImage(it.data.headstock, headstock)
                    if (it.data.headstockStatus == null || it.data.headstockStatus != 2) {
                        loadImage(R.mipmap.icon_status_pass, headstockStatus)
                    } else {
                        loadImage(R.mipmap.icon_status_refuse, headstockStatus)
                    }
                    type.text = it.data.type
                    mPopupKeyboard?.dismiss(this)

                }, Consumer {
                    // On failure only the loading indicator is hidden, and the fields keep their
                    // defaults.
                    loading(this, false)
                }))
        }
    }


    /**
     * Called only after check() passed and the loading indicator was shown; the indicator is
     * hidden again on both the success and the error path.
     */
    private fun submitAuthentication() {
        val autDriverInfoDto = AutDriverInfoDto()
        // A value of 0 or less means a new car, so the id is sent as null.
        autDriverInfoDto.carId = if (carId > 0) carId else null
        // The plate is read from the keyboard-bound input view, not from carNumber, which is
        // filled only in read-only mode.
        autDriverInfoDto.carNumber = inputView.number
        // The photo fields map by index: 6 is the certificate, 4 the driving permit and 5 the
        // front photo, matching the request codes.
        autDriverInfoDto.certificate = imageUrl6
        autDriverInfoDto.drivingPermit = imageUrl4
        autDriverInfoDto.goodsType = goodsType.text.toString()
        autDriverInfoDto.headstock = imageUrl5
        autDriverInfoDto.type = type.text.toString()
        autDriverInfoDto.volume = volume.text.toString()
        addDisposable(ApiServiceClient.apiService.addCar(autDriverInfoDto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResultEntity<Any>> {
                // Only code 1000 shows the confirmation and posts CAR_REFRESH, but the screen
                // closes for any response; only a request error keeps it open.
                if (it.code == 1000) {
                    toast("资料已提交请等待审核")
                    postEvent(EventMessage.EventState.CAR_REFRESH, "")
                }
                loading(this, false)
                finish()
            }, Consumer {
                loading(this, false)
            }))
    }

    /**
     * Default medium names, replaced by getMediumList's result on success and kept on error.
     */
    val mediumList = mutableListOf<String>("柴油", "汽油", "乙醇")

    private fun getMediumList() {
        addDisposable(ApiServiceClient.apiService.getMediumList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mediumList.clear()
                // Server entries are reduced to their name field, so the list holds only strings
                // like the defaults.
                mediumList.addAll(it.data.map { MediumEntity -> MediumEntity.name })
            }, MediumListErrorConsumer))
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so at most one toast appears;
     * for example, with no photos and no plate only the driving permit prompt shows.
     */
    private fun check(): Boolean {
        // For WEITONGGUO, check() returns false without a toast, so the submit click opens the
        // cancellation dialog instead of a field prompt.
        // The elvis operator binds tighter than ==, so this compares the user's check status with
        // WEITONGGUO directly. With no user, null never equals it.
        if (App.user?.check ?: null == UserCheckStatus.WEITONGGUO) {
            return false
        }
        if (imageUrl4.isBlank()) {
            toast("请上传车辆行驶证")
            return false
        }
        if (imageUrl5.isBlank()) {
            toast("请上传车头照")
            return false
        }
        if (imageUrl6.isBlank()) {
            toast("请上传机动车登记证书")
            return false
        }
        if (inputView.number.isBlank()) {
            toast("请填写车牌")
            return false
        }
        if (goodsType.text.toString().isBlank()) {
            toast("请选择介质")
            return false
        }
        if (type.text.toString().isBlank()) {
            toast("请选择车辆类型")
            return false
        }
        if (volume.text.toString().isBlank()) {
            toast("请填写载货重量")
            return false
        }
        return true
    }

    private fun showDrivingPermitSelector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_driving_permit_take_photo)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(PermitSelectorVisibleListener())
            .contentAnim(PermitSelectorAnim())
            .onClick(R.id.select_locale, PermitSelectorClickListener(this))
            .onClick(R.id.take_picture, PermitSelectorClickListener2(this))
            .onClick(R.id.cancel, PermitSelectorDismissListener)
            .show()
    }

    /**
     * Both photo buttons in this dialog use HeadStockSelectorClickListener, unlike the other
     * selectors, which use a second listener for take_picture.
     */
    private fun showHeadStockSelector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_head_stock_take_photo)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(HeadStockSelectorVisibleListener())
            .contentAnim(HeadStockSelectorAnim())
            .onClick(R.id.select_locale, HeadStockSelectorClickListener(this))
            .onClick(R.id.take_picture, HeadStockSelectorClickListener(this))
            .onClick(R.id.cancel, HeadStockSelectorDismissListener)
            .show()
    }

    private fun showCertificateSelector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_certificate_take_photo)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(CertificateSelectorVisibleListener())
            .contentAnim(CertificateSelectorAnim())
            .onClick(R.id.select_locale, CertificateSelectorClickListener(this))
            .onClick(R.id.take_picture, CertificateSelectorClickListener2(this))
            .onClick(R.id.cancel, CertificateSelectorDismissListener)
            .show()
    }

    /**
     * The visible listener receives this activity; cancel is the only click handler set on this
     * dialog.
     */
    private fun showMediumPicker() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_multi_select_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(MediumPickerVisibleListener(this))
            .contentAnim(MediumPickerAnim())
            .onClick(R.id.cancel, MediumPickerDismissListener)
            .show()
    }

    private fun showTypePicker() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_single_wheel)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(TypePickerVisibleListener(this))
            .contentAnim(TypePickerAnim())
            .onClick(R.id.cancel, TypePickerDismissListener)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == imageCode4) {
                // Only the first selected path is used.
                val result = Matisse.obtainPathResult(data)
                loge(result[0])
                // The local path is stored before uploading, so the field is non-blank while the
                // upload is still pending.
                imageUrl4 = result[0]
                loading(this, true, "正在上传图片...")
                // The old pass or refuse icon is hidden because it described the previous photo.
                drivingPermitStatus.visibility = View.GONE

                addDisposable(
                    ApiServiceClient.apiService.uploadPrivateFile(
                        File(result[0]).fileToMultipartBodyPart()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            loading(this, false)
                            // On 1000 the preview shows the local file and the field takes the
                            // server's value; on another code the placeholder image returns while
                            // the field keeps the local path.
                            if (it.code == 1000) {
                                loadImage(result[0], drivingPermit)
                                imageUrl4 = it.data
                            } else {
                                loadImage(R.mipmap.icon_vehicle_license_add_image, drivingPermit)
                            }
                        }, Consumer {
                            // On a request error only the loading indicator closes; the field
                            // keeps the local path and the preview is left as it was.
                            loading(this, false)
                        })
                )
            } else if (requestCode == imageCode5) {
                // Same flow as the driving permit, applied to the front photo field and the
                // headstock views.
                val result = Matisse.obtainPathResult(data)
                loge(result[0])
                imageUrl5 = result[0]
                loading(this, true, "正在上传图片...")
                headstockStatus.visibility = View.GONE

                addDisposable(
                    ApiServiceClient.apiService.uploadPrivateFile(
                        File(result[0]).fileToMultipartBodyPart()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            loading(this, false)
                            if (it.code == 1000) {
                                loadImage(result[0], headstock)
                                imageUrl5 = it.data
                            } else {
                                loadImage(R.mipmap.icon_car_head_add_image, headstock)
                            }
                        }, Consumer {
                            loading(this, false)
                        })
                )
            } else if (requestCode == imageCode6) {
                // Same flow again, applied to the registration certificate field and views.
                val result = Matisse.obtainPathResult(data)
                loge(result[0])
                imageUrl6 = result[0]
                loading(this, true, "正在上传图片...")
                certificateStatus.visibility = View.GONE

                addDisposable(
                    ApiServiceClient.apiService.uploadPrivateFile(
                        File(result[0]).fileToMultipartBodyPart()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            loading(this, false)
                            if (it.code == 1000) {
                                loadImage(result[0], certificate)
                                imageUrl6 = it.data
                            } else {
                                loadImage(
                                    R.mipmap.icon_vehicle_registration_certificate_add_image,
                                    certificate
                                )
                            }
                        }, Consumer {
                            loading(this, false)
                        })
                )
            }
        }
    }
}
