/*
 * Shows a store form that starts blank for a new store or, when the intent carries a non-zero "id"
 * long extra, loads that store and lets it be edited, deleted or only viewed according to its
 * check status. onCreate builds a three-level region picker from ProvinceUtil's JSON, parsed on an
 * IO thread, then wires the click listeners and calls getData, which sets isEdit; every listener
 * except delete returns early while isEdit is false. The license image goes through a bottom
 * sheet, a permission request, the Matisse picker and an upload in onActivityResult, which stores
 * the server's value in businessLicenseUrl, and the manager comes back the same way from
 * ManagementListActivity. submit checks the fields, posts them with addShop, then posts a refresh
 * event and finishes.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.valtabex.android.common.Constant
import com.valtabex.android.common.ProvinceEntity
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.utils.ProvinceUtil
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.NewStoreReqEntity
import com.valtabex.tutuyou.core.enums.CarCheckStatus
import com.valtabex.tutuyou.core.enums.PassedStatus
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * 创建门店
 */
class NewStoreActivity : BaseActionBarActivity() {
    /**
     * Gate read by the address, manager, license and submit listeners. It starts false and getData
     * sets it: true for a new store or for WEITIJIAO and WEITONGGONG, false for YITIJIAO and
     * YISHENHE, so taps on an existing store are ignored until its details arrive.
     */
    private var isEdit = false
    /**
     * Id of the chosen manager, sent as the first field of NewStoreReqEntity; it is set from the
     * loaded store's getUserId or from the "id" extra returned by ManagementListActivity.
     */
    private var managementId: Long = 0
    /**
     * Picker columns filled in the map step: province names, then per province its city names,
     * then per province and city its area names. They line up by index with provinceList, so
     * picker positions (options1, options2, option3) index all of them at once.
     */
    private val options1Items = mutableListOf<String>()
    private val options2Items = mutableListOf<List<String>>()
    private val options3Items = mutableListOf<List<List<String>>>()
    private val provinceList = mutableListOf<ProvinceEntity>()
    /**
     * Holds either the loaded store's getBusinessLicense value or the value returned by
     * uploadPrivateFile; submit refuses to send while it is blank.
     */
    private var businessLicenseUrl = ""
    /**
     * Request code for ManagementListActivity, told apart from Constant.IMAGE_REQUEST_CODE in
     * onActivityResult.
     */
    private var MANAGEMENT_REQUEST = 202

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_store)
        // The "staff" extra only changes the title here; getData also hides submit, delete and the
        // status hint for it.
        if (intent.getBooleanExtra("staff", false)) {
            setActionBarTitle("门店信息")
        } else {
            setActionBarTitle("新建门店")
        }
        // Built before the region data exists; its options are only set by setPicker once the JSON
        // below has been parsed.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, option3, v ->
            val address = findViewById<TextView>(R.id.address)
            // Joins province and city names from provinceList with the area string from
            // options3Items, separated by spaces; e.g. positions (0, 1, 2) give province 0's name,
            // its city 1's name and that city's area 2. For a city without areas the third part is
            // the empty string added in the map step.
            address.setText(provinceList[options1].name + " " + provinceList[options1].city[options2].name + " " +
                    options3Items[options1][options2][option3])
        }).setCancelColor(resources.getColor(R.color.color333))
            .setSubmitColor(resources.getColor(R.color.red))
            .setTitleSize(14)
            .setSubCalSize(16)
            .setTitleText("选择所在地区")
            .build()
        // Reads and parses the region JSON off the main thread; any exception while reading or
        // parsing is passed to onError instead of escaping the emitter.
        var disposable = Observable.create<List<ProvinceEntity>> {
            val localDatas = mutableListOf<ProvinceEntity>()
            try {
                val str = ProvinceUtil.getJson(this)
                val jsonArray = JSONArray(str)
                for (i in 0 until jsonArray.length()) {
                    // Each array element is turned back into a JSON string and mapped by Gson onto
                    // one ProvinceEntity.
                    val entity = Gson().fromJson(jsonArray.optJSONObject(i).toString(), ProvinceEntity::class.java)
                    localDatas.add(entity)
                }
                it.onNext(localDatas)
                it.onComplete()
            } catch (e: Throwable) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                //创建一级选中态的数据集
                options1Items.clear()
                // provinceList is replaced rather than appended to, so its indices match
                // options1Items as built in this pass.
                provinceList.clear()
                provinceList.addAll(it)
                it.forEach {
                    options1Items.add(it.name)
                    val option2 = mutableListOf<String>()
                    val option3 = mutableListOf<MutableList<String>>()
                    //创建二级选中态的数据集
                    it.city.forEach {
                        val option3Value = mutableListOf<String>()
                        option2.add(it.name)
                        // A city with no areas still gets a one-element list holding an empty
                        // string, so the third column has an entry for every city.
                        if (it.area == null || it.area.isNullOrEmpty()) {
                            option3Value.add("")
                        } else {
                            option3Value.addAll(it.area)
                        }
                        //创建三级选中态的数据集
                        option3.add(option3Value)
                    }
                    options2Items.add(option2)
                    options3Items.add(option3)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread after the map step has filled all three lists on an IO
                // thread.
                pvOptions.setPicker(options1Items, options2Items, options3Items)
            }
        // The subscription is handed to addDisposable from BaseActionBarActivity rather than kept
        // here.
        addDisposable(disposable)
        val address = findViewById<TextView>(R.id.address)
        address.setOnClickListener {
            if (!isEdit) {
                return@setOnClickListener
            }
            // The soft keyboard is hidden before the picker is shown.
            closeSoftKeyInput(this@NewStoreActivity)
            pvOptions.show()
        }
        val management = findViewById<TextView>(R.id.management)
        management.setOnClickListener {
            if (!isEdit) {
                return@setOnClickListener
            }
            // The result comes back in onActivityResult under MANAGEMENT_REQUEST with "name",
            // "mobile" and "id" extras.
            startActivityForResult<ManagementListActivity>(MANAGEMENT_REQUEST)
        }
        val businessLicense = findViewById<ImageView>(R.id.businessLicense)
        businessLicense.setOnClickListener {
            if (!isEdit) {
                return@setOnClickListener
            }
            showAddBusinessLicenseSelector()
        }

        val submit = findViewById<CardView>(R.id.submit)
        submit.setOnClickListener {
            if (!isEdit) {
                return@setOnClickListener
            }
            submit()
        }
        // Unlike the other listeners this one ignores isEdit; getData controls it through
        // visibility instead, showing it for YITIJIAO and YISHENHE and hiding it for the other two
        // statuses and for staff.
        val delete = findViewById<CardView>(R.id.delete)
        delete.setOnClickListener {
            delete()
        }
        getData()
    }

    /**
     * Deletes the store named by the intent's "id" extra. The server message is always toasted and
     * the screen closes only when the code is 1000; on a network error the spinner is cleared and
     * nothing else changes.
     */
    private fun delete() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.deleteShop(intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this, false)
                toast(it.message)
                if (it.code == 1000) {
                    finish()
                }
            }, {
                loading(this, false)
            })
        addDisposable(disposable)
    }

    /**
     * A missing or zero "id" extra means a new store, left empty and editable. Otherwise the
     * detail request fills the form and picks the screen's mode from getCheck().
     */
    private fun getData() {
        if (intent.getLongExtra("id", 0) != 0.toLong()) {
            loading(this, true)
            val disposable = ApiServiceClient.apiService.getShopDetail(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it.code == 1000) {
                        val hintLayout = findViewById<LinearLayout>(R.id.hintLayout)
                        hintLayout.visibility = View.VISIBLE
                        // data is read with !!, so this branch expects a body whenever the code is
                        // 1000.
                        val data = it.data!!
                        val hintText = findViewById<TextView>(R.id.hintText)
                        hintText.setText(data.getCheck().getName())
                        // Each status sets the same group of views. WEITIJIAO and WEITONGGONG show
                        // submit, hide delete, make the name and detailed address fields focusable
                        // and set isEdit; YITIJIAO and YISHENHE do the opposite and differ only in
                        // the hint icon. Any other status leaves the layout's defaults and isEdit
                        // false.
                        when (data.getCheck()) {
                            CarCheckStatus.WEITIJIAO -> {
                                val hintImg = findViewById<ImageView>(R.id.hintImg)
                                hintImg.setBackgroundResource(R.mipmap.icon_hint_o)
                                val submit = findViewById<CardView>(R.id.submit)
                                submit.visibility = View.VISIBLE
                                val delete = findViewById<CardView>(R.id.delete)
                                delete.visibility = View.GONE
                                val nameEdit = findViewById<EditText>(R.id.storeNameEdit)
                                nameEdit.isFocusableInTouchMode = true
                                nameEdit.isFocusable = true
                                val addressEdit = findViewById<EditText>(R.id.detailedAddressEdit)
                                addressEdit.isFocusableInTouchMode = true
                                addressEdit.isFocusable = true
                                isEdit = true
                            }
                            CarCheckStatus.YITIJIAO -> {
                                val hintImg = findViewById<ImageView>(R.id.hintImg)
                                hintImg.setBackgroundResource(R.mipmap.icon_hint_o)
                                val submit = findViewById<CardView>(R.id.submit)
                                submit.visibility = View.GONE
                                val delete = findViewById<CardView>(R.id.delete)
                                delete.visibility = View.VISIBLE
                                val nameEdit = findViewById<EditText>(R.id.storeNameEdit)
                                nameEdit.isFocusableInTouchMode = false
                                nameEdit.isFocusable = false
                                val addressEdit = findViewById<EditText>(R.id.detailedAddressEdit)
                                addressEdit.isFocusableInTouchMode = false
                                addressEdit.isFocusable = false
                                isEdit = false
                            }
                            CarCheckStatus.YISHENHE -> {
                                val hintImg = findViewById<ImageView>(R.id.hintImg)
                                hintImg.setBackgroundResource(R.mipmap.icon_hint_green)
                                val submit = findViewById<CardView>(R.id.submit)
                                submit.visibility = View.GONE
                                val delete = findViewById<CardView>(R.id.delete)
                                delete.visibility = View.VISIBLE
                                val nameEdit = findViewById<EditText>(R.id.storeNameEdit)
                                nameEdit.isFocusableInTouchMode = false
                                nameEdit.isFocusable = false
                                val addressEdit = findViewById<EditText>(R.id.detailedAddressEdit)
                                addressEdit.isFocusableInTouchMode = false
                                addressEdit.isFocusable = false
                                isEdit = false
                            }
                            CarCheckStatus.WEITONGGONG -> {
                                val hintImg = findViewById<ImageView>(R.id.hintImg)
                                hintImg.setBackgroundResource(R.mipmap.icon_hint_o)
                                val submit = findViewById<CardView>(R.id.submit)
                                submit.visibility = View.VISIBLE
                                val delete = findViewById<CardView>(R.id.delete)
                                delete.visibility = View.GONE
                                val nameEdit = findViewById<EditText>(R.id.storeNameEdit)
                                nameEdit.isFocusableInTouchMode = true
                                nameEdit.isFocusable = true
                                val addressEdit = findViewById<EditText>(R.id.detailedAddressEdit)
                                addressEdit.isFocusableInTouchMode = true
                                addressEdit.isFocusable = true
                                isEdit = true
                            }
                        }
                        // Applied after the status branch, so staff always end with no submit,
                        // delete or hint whatever the status, while isEdit still follows the
                        // status.
                        if (intent.getBooleanExtra("staff", false)) {
                            val submit = findViewById<CardView>(R.id.submit)
                            submit.visibility = View.GONE
                            val delete = findViewById<CardView>(R.id.delete)
                            delete.visibility = View.GONE
                            hintLayout.visibility = View.GONE
                        }

                        val storeNameEdit = findViewById<EditText>(R.id.storeNameEdit)
                        storeNameEdit.setText(data.getShopName())
                        val address = findViewById<TextView>(R.id.address)
                        address.setText(data.getAddress())
                        val detailedAddressEdit = findViewById<EditText>(R.id.detailedAddressEdit)
                        detailedAddressEdit.setText(data.getDetailAddress())
                        val management = findViewById<TextView>(R.id.management)
                        management.setText(data.getUserName())
                        // Kept so a resubmit without picking a new manager sends the current one.
                        managementId = data.getUserId()
                        val mobile = findViewById<TextView>(R.id.mobile)
                        mobile.setText(data.getPhone())
                        // The loaded license is kept, so an edit goes out with it unless a new
                        // one is uploaded.
                        businessLicenseUrl = data.getBusinessLicense()
                        val businessLicense = findViewById<ImageView>(R.id.businessLicense)
                        loadImage(businessLicenseUrl, businessLicense)
                        // Any status other than TONGGUO shows the refuse icon.
                        if (data.getBusinessLicenseStatus() == PassedStatus.TONGGUO) {
                            val obj = R.mipmap.icon_status_pass
                            val addBusinessLicenseStatus = findViewById<ImageView>(R.id.addBusinessLicenseStatus)
                            loadImage(obj, addBusinessLicenseStatus)
                        } else {
                            val obj = R.mipmap.icon_status_refuse
                            val addBusinessLicenseStatus = findViewById<ImageView>(R.id.addBusinessLicenseStatus)
                            loadImage(obj, addBusinessLicenseStatus)
                        }
                    }
                }, {
                    loading(this, false)
                })
            addDisposable(disposable)
        } else {
            // New store: nothing to load, so the form is editable at once.
            isEdit = true
        }
    }

    /**
     * Bottom sheet with three buttons. The two picker buttons both request storage and camera
     * permissions through mRxPermissions and, only when all are granted, open Matisse for JPEG,
     * PNG and GIF with in-picker capture saved through the FileProvider authority given here; the
     * chosen path arrives in onActivityResult under Constant.IMAGE_REQUEST_CODE.
     */
    private fun showAddBusinessLicenseSelector() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_business_license)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener {
                // Empty callbacks; nothing runs on show or dismiss.
                override fun onShow(layer: AnyLayer) {
                }

                override fun onDismiss(layer: AnyLayer) {
                }

            })
            .contentAnim(object :AnyLayer.IAnim{
                // Slides the content in from the bottom and back out, matching Gravity.BOTTOM.
                override fun inAnim(target: View): Animator {
                    return    AnimHelper.createBottomInAnim(target)
                }
                override fun outAnim(target: View): Animator {
                    return    AnimHelper.createBottomOutAnim(target)
                }
            })
            .onClick(R.id.select_locale, object :AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, v: View) {
                    var disposable=mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { aBoolean ->
                            if (aBoolean) {
                                Matisse.from(this@NewStoreActivity)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                    .capture(true)
                                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                    .imageEngine(PicassoEngine())
                                    .theme(R.style.Matisse_Dracula)
                                    .forResult(Constant.IMAGE_REQUEST_CODE)
                            }
                        }
                    addDisposable(disposable)
                    // The sheet is dismissed at once; the permission answer and the picker come
                    // after it has closed.
                    layer.dismiss()
                }
            }).onClick(R.id.take_picture, object :AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, v: View) {
                    var disposable=mRxPermissions.request( Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { aBoolean ->
                            if (aBoolean) {
                                Matisse.from(this@NewStoreActivity)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                    .capture(true)
                                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                    .imageEngine(PicassoEngine())
                                    .theme(R.style.Matisse_Dracula)
                                    .forResult(Constant.IMAGE_REQUEST_CODE)
                            }
                        }
                    addDisposable(disposable)

                    layer.dismiss()
                }
            }).onClick(R.id.cancel, object :AnyLayer.OnLayerClickListener {
                override fun onClick(anyLayer: AnyLayer, v: View) {
                    anyLayer.dismiss()
                }
            }).show()
    }

    /**
     * Checks name, region, detailed address, manager and license in that order and stops at the
     * first blank one with a toast, so one message shows per tap. The mobile field is not checked
     * and is sent as shown.
     */
    private fun submit() {
        val storeName = findViewById<EditText>(R.id.storeNameEdit).text.toString()
        if (storeName.isNullOrBlank()) {
            toast("请填写门店名字")
            return
        }
        // The region text is only filled by the picker or by getData, so a blank value means no
        // region has been chosen yet.
        val address = findViewById<TextView>(R.id.address).text.toString()
        if (address.isNullOrBlank()) {
            toast("请选择门店所在地区")
            return
        }
        val detailAddress = findViewById<EditText>(R.id.detailedAddressEdit).text.toString()
        if (detailAddress.isNullOrBlank()) {
            toast("请填写详细地址")
            return
        }
        val manager = findViewById<TextView>(R.id.management).text.toString()
        // The manager is checked by its displayed name, not by managementId.
        if (manager.isNullOrBlank()) {
            toast("请选择管理人员")
            return
        }
        // businessLicenseUrl is the loaded store's license (getData) or a new upload
        // (onActivityResult).
        if (businessLicenseUrl.isNullOrBlank()) {
            toast("请添加营业执照")
            return
        }
        // An edit sends the loaded store's id; a new store (no "id" extra) sends none.
        val entity = NewStoreReqEntity(
            managementId,
            intent.getLongExtra("id", 0).takeIf { it != 0L },
            findViewById<TextView>(R.id.mobile).text.toString(),
            storeName,
            address,
            detailAddress,
            businessLicenseUrl
        )
        // The same addShop call serves creation and editing; the two differ only by the id field
        // in the entity.
        loading(this, true)
        val disposable = ApiServiceClient.apiService.addShop(entity.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this, false)
                toast(it.message)
                if (it.code == 1000) {
                    // REFRESH_MANAGEMENT is posted through postEvent only on code 1000, just
                    // before the screen closes.
                    postEvent(EventMessage.EventState.REFRESH_MANAGEMENT, "")
                    finish()
                }
            }, {
                loading(this, false)
            })
        addDisposable(disposable)
    }

    /**
     * Nothing happens unless data is non-null and the result is RESULT_OK, so a cancelled picker
     * or manager list leaves the form as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.IMAGE_REQUEST_CODE) {
                // Only the first selected path is used.
                var result = Matisse.obtainPathResult(data)
                //上传图片
                loading(this, true, "正在上传图片...")
                val addBusinessLicenseStatus = findViewById<ImageView>(R.id.addBusinessLicenseStatus)
                // The pass/refuse badge set by getData is hidden while a new file uploads and is
                // not shown again here.
                addBusinessLicenseStatus.visibility = View.GONE
                val disposable = ApiServiceClient.apiService.uploadPrivateFile(File(result[0]).fileToMultipartBodyPart())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loading(this, false)
                        if (it.code == 1000) {
                            // The preview uses the local file path, while businessLicenseUrl takes
                            // the value returned by the server, which is what submit sends.
                            val picture = result[0]
                            val businessLicense = findViewById<ImageView>(R.id.businessLicense)
                            loadImage(picture, businessLicense)
                            businessLicenseUrl = it.data!!
                        } else {
                            // On a code other than 1000 the preview goes back to the placeholder,
                            // but businessLicenseUrl keeps its earlier value, so a license loaded
                            // by getData is still what submit would send.
                            val obj = R.mipmap.business_license
                            val businessLicense = findViewById<ImageView>(R.id.businessLicense)
                            loadImage(obj, businessLicense)
                        }
                    }, {
                        // A network error only clears the spinner; the preview and
                        // businessLicenseUrl stay as they were.
                        loading(this, false)
                    })
                addDisposable(disposable)
            } else if (requestCode == MANAGEMENT_REQUEST) {
                val managementName = findViewById<TextView>(R.id.management)
                managementName.setText(data.getStringExtra("name"))
                val mobile = findViewById<TextView>(R.id.mobile)
                mobile.setText(data.getStringExtra("mobile"))
                // Becomes 0 if the result carries no "id" extra.
                managementId = data.getLongExtra("id", 0)
            }
        }
    }
}
