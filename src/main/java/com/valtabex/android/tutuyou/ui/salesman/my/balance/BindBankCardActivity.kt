/*
 * Collects a bank card binding and submits it to the server. The bank is chosen in
 * SelectBankActivity and comes back through onActivityResult. The region is chosen in a
 * three-level picker whose lists are parsed from the province JSON on an IO thread. The picker's
 * listener reads those lists by index, so they must be filled before the user confirms a choice.
 * submit checks the visible fields in order, builds a BankCardDto from the stored picks and the
 * typed text, and closes the screen when the response code is 1000.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.valtabex.android.common.ProvinceEntity
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.utils.ProvinceUtil
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.BankCardDto
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_bind_bank_card.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray

class BindBankCardActivity : BaseActivity() {

    /**
     * Holds 0 until a bank comes back from SelectBankActivity; it is sent as a string.
     */
    private var bankId = 0L

    /**
     * Request code for SelectBankActivity; onActivityResult acts only on results that carry it.
     */
    private val SELECT_BANK = 201

    /**
     * Parallel picker levels: options2Items[p] holds the city names for province p, and
     * options3Items[p][c] holds the area names for city c of province p.
     */
    private val options1Items = mutableListOf<String>()
    private val options2Items = mutableListOf<MutableList<String>>()
    private val options3Items = mutableListOf<MutableList<MutableList<String>>>()

    /**
     * Kept in the same order as options1Items, so a picker index selects both the entity and its
     * label.
     */
    private val provinceList = mutableListOf<ProvinceEntity>()
    /**
     * Empty until the picker is confirmed; submit copies them into the DTO.
     */
    private var city: String = ""
    private var province: String = ""
    private var region: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_bank_card)

        selectBank.setOnClickListener {
            startActivityForResult<SelectBankActivity>(SELECT_BANK)
        }

        // The second lambda parameter is named city and shadows the field, which is why the
        // assignments qualify with this@BindBankCardActivity.
        val citySelectPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, city, options3, v ->
            areaText.text = "${provinceList[options1].name} ${provinceList[options1].city[city].name} ${options3Items[options1][city][options3]}"
            this@BindBankCardActivity.province = provinceList[options1].name
            this@BindBankCardActivity.city = provinceList[options1].city[city].name
            this@BindBankCardActivity.region =options3Items[options1][city][options3]
        })
                .setCancelColor(resources.getColor(R.color.color333))
                .setSubmitColor(resources.getColor(R.color.red))
                .setTitleSize(14)
                .setSubCalSize(16)
                .setTitleText("选择所在地区")
                .build()

        // Each element of the JSON array is parsed into a ProvinceEntity in order, and the
        // finished list is emitted once; any parse failure goes to onError.
        var disposable = Observable.create<List<ProvinceEntity>> {
            val list = mutableListOf<ProvinceEntity>()
            try {
                val jsonByAsset = ProvinceUtil.getJson(this)
                val data = JSONArray(jsonByAsset)
                val length = data.length()
                for (i in 0 until length) {
                    list.add(i, Gson().fromJson(data.optJSONObject(i).toString(), ProvinceEntity::class.java))
                }
                it.onNext(list)
                it.onComplete()
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // build the three picker levels: province, city, area
                .map { list ->
                    options1Items.clear()
                    provinceList.clear()

                    provinceList.addAll(list)

                    list.forEach {
                        options1Items.add(it.name)

                        // These locals shadow the fields of the same name; the results are
                        // appended to the fields through this.
                        val options2Items = mutableListOf<String>()
                        val options3Items = mutableListOf<MutableList<String>>()

                        it.city.forEach {
                            val items = mutableListOf<String>()

                            options2Items.add(it.name)

                            // A city with a null or empty area list gets one empty entry, so the
                            // third column still has index 0. Picking it gives region "" and an
                            // area text that ends in a space.
                            if (it.area == null || it.area.isEmpty()) {
                                items.add("")
                            } else {
                                items.addAll(it.area)
                            }

                            options3Items.add(items)
                        }
                        this.options2Items.add(options2Items)
                        this.options3Items.add(options3Items)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The picker is given its data on the main thread only after all three levels
                    // are built.
                    citySelectPicker.setPicker(options1Items, options2Items, options3Items)
                }

        addDisposable(disposable)

        areaLayout.setOnClickListener {
            // The keyboard is closed first so it does not cover the picker.
            closeSoftKeyInput(this)
            citySelectPicker.show()
        }

        submit.setOnClickListener {
            submit()
        }
    }

    /**
     * The checks run in screen order, and the first blank field shows its toast and stops. The
     * area is checked through the displayed text rather than the stored province, city and region.
     */
    private fun submit() {


        if (bankName.text.toString().isBlank()) {
            toast("请选择银行")
            return
        }
        if (areaText.text.toString().isBlank()) {
            toast("请选择开户地区")
            return
        }
        if (detailAddress.text.toString().isBlank()) {
            toast("请填写开户支行")
            return
        }
        if (truename.text.toString().isBlank()) {
            toast("请输入本人真实姓名")
            return
        }
        if (cardNumber.text.toString().isBlank()) {
            toast("请输入银行卡号")
            return
        }

        val dto = BankCardDto()
        dto.province = province
        dto.city = city
        dto.region = region
        dto.bankId = bankId.toString()
        dto.detailAddress = detailAddress.text.toString()
        dto.cardNumber = cardNumber.text.toString()
        dto.truename = truename.text.toString()

        // The loading indicator is turned off in both the success and error handlers.
        loading(this, true)
        val disposable = ApiServiceClient.apiService.submitBankCard(toRequestBody(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this@BindBankCardActivity, false)

                    toast(it.message)

                    // Any other code leaves the screen open with the server message shown.
                    if (it.code == 1000) {
                        finish()
                    }

                }, {
                    loading(this@BindBankCardActivity, false)
                })

        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is used only when it is OK, carries data and answers SELECT_BANK; a missing
        // id falls back to 0.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == SELECT_BANK) {
            bankId = data.getLongExtra("id", 0)
            bankName.text = data.getStringExtra("name")
        }
    }
}
