/*
 * Lets a store owner view or fill in real-name certification: region, detailed address, store
 * name, real name, ID number, and photos of the ID card front, a handheld ID card and a business
 * license. The user's check status decides once, in onCreate, whether every input is editable, and
 * later taps and back presses consult that flag. Region data is read from a province JSON on an IO
 * thread and fed to a three-level picker, while getAuthenticationDetail fills the form with
 * earlier answers. Picked images come back through onActivityResult and are uploaded, and the
 * returned values land in imageUrl1–3. Submitting runs check() and then sends an AutUserInfoDto
 * built from those fields plus id and shopId.
 */
package com.valtabex.android.tutuyou.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.valtabex.android.common.Constant
import com.valtabex.android.common.ProvinceEntity
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.isChineseStr
import com.valtabex.android.common.isIDNumber
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.utils.ProvinceUtil
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.AutUserInfoDto
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_enterprise_certification.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import per.goweii.anylayer.AnyLayer
import java.io.File

/**
 * Form state lives in the fields below and is read directly by check() and submitAuthentication(),
 * so any change to how a field is filled affects what gets validated and sent.
 */
class EnterpriseCertificationActivity : BaseActionBarActivity() {

    /**
     * Set only in onCreate from the user's check status; every click handler and onBackPressed
     * gate on it, so read-only users can view but not change anything.
     */
    private var isEdit = false

    //门店ID
    private var shopId = 0L
    //当前认证信息ID
    private var id = 0L

    //身份证正面图片 code
    val imageCode1 = 201
    //手持身份证图片 code
    val imageCode2 = 202
    //营业执照 code
    val imageCode3 = 203

    /**
     * Values sent as idCardFront, idCardHand and businessLicense; blank means check() will reject
     * submission, and they are filled either by a successful upload or by a passed status from the
     * server.
     */
    private var imageUrl1 = ""
    private var imageUrl2 = ""
    private var imageUrl3 = ""

    /**
     * Parallel picker columns indexed as [province][city][area]; they must stay aligned with
     * provinceList because the picker callback reads names from both.
     */
    private val options1Items = mutableListOf<String>()
    private val options2Items = mutableListOf<MutableList<String>>()
    private val options3Items = mutableListOf<MutableList<MutableList<String>>>()
    /**
     * Default picker selection, derived from Constant.LOCATION once the region data has loaded.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    private var districtIndex = 0

    /**
     * Parsed province entities, kept so the picker callback can read province and city names by
     * index.
     */
    private val provinceList = mutableListOf<ProvinceEntity>()

    /**
     * Inputs are made focusable or not here rather than in layout, so the read-only state depends
     * entirely on this branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_certification)
        setActionBarTitle("实名认证")
        R.mipmap.id_card_img2.loadImage(idCardAdd1)
        R.mipmap.id_card_img3.loadImage(idCardAdd2)
        R.mipmap.business_license.loadImage(addBusinessLicense)
        val user = App.user
        when (user?.check) {
            //  未通过、未提交时可编辑
            UserCheckStatus.WEITONGGUO, UserCheckStatus.WEITIJIAO -> {
                // WEITONGGUO or WEITIJIAO users get an editable form and a visible submit button;
                // every other status, including a null user, falls to the read-only branch.
                isEdit = true
                idCardEdit.isFocusableInTouchMode = true
                idCardEdit.isFocusable = true
                storeNameEdit.isFocusableInTouchMode = true
                storeNameEdit.isFocusable = true
                detailedAddressEdit.isFocusableInTouchMode = true
                detailedAddressEdit.isFocusable = true
                nameEdit.isFocusableInTouchMode = true
                nameEdit.isFocusable = true
                submit.visibility = View.VISIBLE
            }
            //  其他
            else -> {
                isEdit = false
                nameEdit.isFocusableInTouchMode = false
                nameEdit.isFocusable = false
                idCardEdit.isFocusableInTouchMode = false
                idCardEdit.isFocusable = false
                storeNameEdit.isFocusableInTouchMode = false
                storeNameEdit.isFocusable = false
                detailedAddressEdit.isFocusableInTouchMode = false
                detailedAddressEdit.isFocusable = false
                submit.visibility = View.GONE
            }
        }

        // A failed check() shows a toast for the first problem and then also opens the cancel
        // dialog.
        submit.setOnClickListener {
            if (isEdit) {
                if (check()) {
                    loading(true, "正在提交认证资料...")
                    submitAuthentication()
                } else {
                    showCertificationCancelDialog()
                }
            }
        }

        // The three image slots open their own selector dialogs; the picked image returns through
        // onActivityResult with request code imageCode1, imageCode2 or imageCode3.
        idCardAdd1.setOnClickListener {
            if (isEdit) {
                showIdCard1Selector()
            }
        }

        idCardAdd2.setOnClickListener {
            if (isEdit) {
                showIdCard2Selector()
            }
        }

        addBusinessLicense.setOnClickListener {
            if (isEdit) {
                showAddBusinessLicenseSelector()
            }
        }

        location { }
        // Built before the region load below because that subscriber calls setSelectOptions and
        // setPicker on it; the indexes passed at build time are still 0 since loading has not
        // finished yet.
        val citySelectPicker = OptionsPickerBuilder(this) { option1, option2, option3, v ->
            //返回的分别是三个级别的选中位置
            val tx = provinceList[option1].name + " " + provinceList[option1].city[option2].name + " " + options3Items[option1][option2][option3]
            // Shows province, city and area joined by spaces; for a city with no areas the third
            // part is the empty placeholder, so the text ends with a trailing space.
            address.text = tx
        }.setCancelColor(resources.getColor(R.color.color333))
            .setSubmitColor(resources.getColor(R.color.red))
            .setTitleSize(14)
            .setSubCalSize(16)
            .setSelectOptions(provinceIndex, cityIndex, districtIndex)
            .setTitleText("选择所在地区")
            .build<String>()

        // Parsing runs on an IO thread; any exception while reading or parsing goes to onError,
        // and then the picker is never populated.
        val disposable = Observable.create<MutableList<ProvinceEntity>> { subscriber ->
            val list = mutableListOf<ProvinceEntity>()
            try {
                val json = ProvinceUtil.getJson(this)
                val jsonBean = JSONArray(json)
                for (i in 0 until jsonBean.length()) {
                    // Each array element is re-serialised and parsed by Gson into a
                    // ProvinceEntity, in file order.
                    val entity = Gson().fromJson<ProvinceEntity>(jsonBean.optJSONObject(i).toString(), ProvinceEntity::class.java)
                    list.add(entity)
                }
                subscriber.onNext(list)
                subscriber.onComplete()
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { data ->
                options1Items.clear()
                // provinceList and options1Items are cleared before filling; options2Items and
                // options3Items are only appended to.
                provinceList.clear()
                provinceList.addAll(data)
                for (province in data)
                //遍历省份
                {
                    options1Items.add(province.name)//添加省份
                    val cities = mutableListOf<String>()//该省的城市列表（第二级）
                    val cityList = mutableListOf<MutableList<String>>();//该省的所有地区列表（第三极）
                    for (city in province.city) {
                        val areas = mutableListOf<String>()//该城市的所有地区列表
                        cities.add(city.name)//添加城市
                        // A city with a null or empty area list gets one empty string so its third
                        // column still has an entry; for example a city with no areas yields areas
                        // = [""] and the picker shows a single blank row.
                        if (city.area == null || city.area.isEmpty()) {
                            areas.add("")
                        } else {
                            areas.addAll(city.area)
                        }
                        cityList.add(areas)

                    }

                    // Added once per province in the same loop, which keeps options2Items[i] and
                    // options3Items[i] aligned with options1Items[i].
                    options2Items.add(cities)
                    options3Items.add(cityList)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tx ->
                provinceIndex = options1Items.indexOf(Constant.LOCATION?.province)
                // 定位省份不在列表中时不设置默认选中项
                if (provinceIndex != -1) {
                    // The city lookup runs only when the located province is found, and the
                    // district lookup only when the city is found too; otherwise the remaining
                    // indexes keep their previous values.
                    val list1 = options2Items[provinceIndex]
                    cityIndex = list1.indexOf(Constant.LOCATION?.city)
                    if (cityIndex != -1) {
                        val list2 = options3Items[provinceIndex][cityIndex]
                        districtIndex = list2.indexOf(Constant.LOCATION?.district)
                    }
                    loge("$provinceIndex $cityIndex $districtIndex")
                    // Default selection is applied before setPicker so the picker opens on the
                    // located region when it matches.
                    citySelectPicker.setSelectOptions(provinceIndex, cityIndex, districtIndex)
                }
                // Runs on the main thread whether or not the location matched, so the picker
                // always receives data once parsing succeeds.
                citySelectPicker.setPicker(options1Items, options2Items, options3Items)
            }
        // Registered with the base activity so the subscription is disposed with it.
        addDisposable(disposable)

        // The keyboard is closed before showing the picker so the picker is not covered; in
        // read-only mode the tap does nothing else.
        address.setOnClickListener {
            closeSoftKeyInput()
            if (isEdit) {
                citySelectPicker.show()
            }
        }

        // Called last so the earlier read-only or editable setup is already in place when the
        // fields are filled.
        getAuthenticationDetail()
    }

    /**
     * The cancel button posts CERTIFICATION_COMPLETE with an empty payload and closes the
     * activity; commitAuth only dismisses the dialog, leaving the form open.
     */
    private fun showCertificationCancelDialog() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_certification_cancel)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(CertificationCancelVisibleListener())
            .contentAnim(CertificationCancelAnim())
            .onClick(R.id.commitAuth, CertificationCancelDismissListener)
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                postEvent(EventMessage.EventState.CERTIFICATION_COMPLETE, "")
                // finish() is called before layer.dismiss(), so the activity is already finishing
                // when the dialog goes away.
                finish()
                layer.dismiss()
            })
            .show()
    }

    /**
     * Shown at the bottom of the screen, unlike the two ID card dialogs, which are centred.
     */
    private fun showAddBusinessLicenseSelector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_business_license)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(AddBusinessLicenseSelectorVisibleListener())
            .contentAnim(AddBusinessLicenseSelectorAnim())
            .onClick(R.id.select_locale, AddBusinessLicenseSelectorClickListener1(this))
            .onClick(R.id.take_picture, AddBusinessLicenseSelectorClickListener2(this))
            .onClick(R.id.cancel, AddBusinessLicenseSelectorDismissListener)
            .show()
    }

    private fun showIdCard2Selector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_id_card_take_photo2)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(IdCard2SelectorVisibleListener())
            .contentAnim(IdCard2SelectorAnim())
            .onClick(R.id.select_locale, IdCard2SelectorListener3(this))
            .onClick(R.id.take_picture, IdCard2SelectorListener4(this))
            .onClick(R.id.cancel, IdCard2SelectorDismissListener)
            .show()
    }

    private fun showIdCard1Selector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_id_card_take_photo1)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(IdCard1SelectorVisibleListener())
            .contentAnim(IdCard1SelectorAnim())
            .onClick(R.id.select_locale, IdCard1SelectorClickListener1(this))
            .onClick(R.id.take_picture, IdCard1SelectorClickListener2(this))
            .onClick(R.id.cancel, IdCard1SelectorDismissListener)
            .show()
    }

    /**
     * Nothing to load for a user with WEITIJIAO status; every other status, including a null user,
     * triggers the request. Errors are only logged, leaving the form as set up in onCreate.
     */
    private fun getAuthenticationDetail() {
        val user = App.user
        if (user?.check == UserCheckStatus.WEITIJIAO) {
            return
        }
        val disposable = ApiServiceClient.apiService.getAuthenticationDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Missing id or shopId becomes 0, which submitAuthentication later turns back into
                // null.
                id = it.data.id ?: 0
                shopId = it.data.shopId ?: 0
                address.text = it.data.address
                it.data.businessLicense.loadImage(addBusinessLicense)
                addBusinessLicenseStatus.visibility = View.VISIBLE
                idCardAdd2Status.visibility = View.VISIBLE
                idCardAdd1Status.visibility = View.VISIBLE
                // A status of 2 shows the refuse icon and leaves the matching imageUrl blank, so
                // check() forces a new upload; any other status shows the pass icon and reuses the
                // stored URL.
                when {
                    it.data.businessLicenseStatus == 2 -> {
                        R.mipmap.icon_status_refuse.loadImage(addBusinessLicenseStatus)
                    }
                    else -> {
                        R.mipmap.icon_status_pass.loadImage(addBusinessLicenseStatus)
                        imageUrl3 = it.data.businessLicense
                    }
                }
                detailedAddressEdit.setText(it.data.detailAddress)
                it.data.idCardFront.loadImage(idCardAdd1)
                when {
                    it.data.idCardFrontStatus == 2 -> {
                        R.mipmap.icon_status_refuse.loadImage(idCardAdd1Status)
                    }
                    else -> {
                        R.mipmap.icon_status_pass.loadImage(idCardAdd1Status)
                        imageUrl1 = it.data.idCardFront
                    }
                }
                it.data.idCardHand.loadImage(idCardAdd2)
                when {
                    it.data.idCardHandStatus == 2 -> {
                        R.mipmap.icon_status_refuse.loadImage(idCardAdd2Status)
                    }
                    else -> {
                        R.mipmap.icon_status_pass.loadImage(idCardAdd2Status)
                        imageUrl2 = it.data.idCardHand
                    }
                }
                idCardEdit.setText(it.data.idCardNo)
                storeNameEdit.setText(it.data.shopName)
                nameEdit.setText(it.data.truename)
            }, {
                loge(it.localizedMessage)
            })
        addDisposable(disposable)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast per attempt;
     * for example a blank address and a blank name report only the address.
     */
    private fun check(): Boolean {
        if (address.text.toString().isBlank()) {
            toast("请选择门店地址所在地区")
            return false
        }
        if (imageUrl3.isBlank()) {
            toast("请上传营业执照")
            return false
        }
        if (detailedAddressEdit.text.toString().isBlank()) {
            toast("请填写详细地址")
            return false
        }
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
        if (storeNameEdit.text.toString().isBlank()) {
            toast("请填写门店名称")
            return false
        }
        // Counts UTF-16 chars of the raw text, so a 21-character name fails even if it is 20 once
        // trimmed.
        if (storeNameEdit.text.toString().length > 20) {
            toast("门店名称在20字以内哦~")
            return false
        }
        if (nameEdit.text.toString().isBlank()) {
            toast("请填写真实姓名")
            return false
        }
        // Format checks come after all emptiness checks, so a blank name reports as missing, not
        // as invalid.
        if (!nameEdit.text.toString().isChineseStr()) {
            toast("姓名不合法")
            return false
        }
        if (!idCardEdit.text.toString().isIDNumber()) {
            toast("身份证号码验证不合格")
            return false
        }
        return true
    }

    /**
     * Only called after check() passes, so all the image URLs and text fields are non-blank here.
     */
    private fun submitAuthentication() {
        val dto = AutUserInfoDto().apply {
            this.address = this@EnterpriseCertificationActivity.address.text.toString()
            this.businessLicense = imageUrl3
            this.detailAddress = detailedAddressEdit.text.toString()
            this.idCardFront = imageUrl1
            this.idCardHand = imageUrl2
            this.idCardNo = idCardEdit.text.toString()
            this.shopName = storeNameEdit.text.toString()
            this.truename = nameEdit.text.toString()
            this.type = 1
            // A value of 0 means no earlier record was loaded, and it is sent as null instead.
            val currentId = this@EnterpriseCertificationActivity.id
            this.id = if (currentId > 0) currentId else null
            val currentShopId = this@EnterpriseCertificationActivity.shopId
            this.shopId = if (currentShopId > 0) currentShopId else null
        }
        // Success is handled by SubmitAuthenticationConsumer; on error only the loading indicator
        // is hidden and the form stays as it is.
        val disposable = ApiServiceClient.apiService
            .submitAuthentication(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubmitAuthenticationConsumer(this), Consumer<Throwable> {
                loading(false)
            })
        addDisposable(disposable)

    }

    /**
     * In edit mode Back opens the cancel dialog instead of closing the activity.
     */
    override fun onBackPressed() {
        if (isEdit) {
            showCertificationCancelDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cancelled picks or a null intent are ignored, leaving the current image and URL as they
     * were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        // All three branches hide the status icon, upload result[0] (the first picked path) and,
        // on code 1000, show the local file and store the returned data as the image value; any
        // other code shows the placeholder again.
        if (requestCode == imageCode1) {
            idCardAdd1Status.visibility = View.GONE
            val result = Matisse.obtainPathResult(data)
            loge(result[0])
            loading(true, "正在上传图片...")
            val disposable = ApiServiceClient.apiService
                .uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        result[0].loadImage(idCardAdd1)
                        imageUrl1 = it.data
                    } else {
                        // On a non-1000 response imageUrl1 is not cleared, so a URL from an
                        // earlier upload or from the server is kept.
                        R.mipmap.id_card_img2.loadImage(idCardAdd1)
                    }
                }, {
                    loading(false)
                })
            addDisposable(disposable)


        } else if (requestCode == imageCode2) {
            idCardAdd2Status.visibility = View.GONE
            val result = Matisse.obtainPathResult(data)
            loge(result[0])
            loading(true, "正在上传图片...")
            val disposable = ApiServiceClient.apiService
                .uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        result[0].loadImage(idCardAdd2)
                        imageUrl2 = it.data
                    } else {
                        R.mipmap.id_card_img3.loadImage(idCardAdd2)
                    }
                }, {
                    loading(false)
                })
            addDisposable(disposable)
        } else if (requestCode == imageCode3) {
            addBusinessLicenseStatus.visibility = View.GONE
            val result = Matisse.obtainPathResult(data)
            loge(result[0])
            imageUrl3 = result[0]
            loading(true, "正在上传图片...")
            val disposable = ApiServiceClient.apiService
                .uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        result[0].loadImage(addBusinessLicense)
                        imageUrl3 = it.data
                    } else {
                        R.mipmap.business_license.loadImage(addBusinessLicense)
                    }
                }, {
                    loading(false)
                })
            addDisposable(disposable)
        }
    }
}
