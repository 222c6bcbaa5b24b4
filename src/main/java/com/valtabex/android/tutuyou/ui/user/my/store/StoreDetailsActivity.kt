/*
 * Loads one shop's details from the API and fills the store details screen with them. The shop id
 * comes from the "id" intent extra. getData asks for the shop's details off the main thread and
 * applies the reply on the main thread. That reply fills the views and also sets shopId, balance
 * and freezePrice. The evaluation and balance click handlers read those three fields, so they pass
 * the default zeros if tapped before a successful reply arrives.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.my.evaluation.ShopEvaluationActivity
import com.valtabex.tutuyou.core.enums.PassedStatus
import com.valtabex.tutuyou.core.vo.ShopVo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_store_details.*

import org.jetbrains.anko.startActivity

class StoreDetailsActivity : BaseActivity() {
    /**
     * Stays 0 until a reply with code 1000 arrives, and the evaluation and balance screens receive
     * it as their "id" extra.
     */
    private var shopId = 0L
    /**
     * Balance and frozen amount are stored so they can be forwarded as strings to
     * ShopBalanceActivity, e.g. 12.5 is passed as "12.5".
     */
    private var balance = 0.0
    private var freezePrice = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_details)
        back_layout.setOnClickListener {
            onBackPressed()
        }
        evaluationLayout.setOnClickListener {
            startActivity<ShopEvaluationActivity>("id" to shopId)
        }
        balanceLayout.setOnClickListener {
            startActivity<ShopBalanceActivity>("id" to shopId,
                    "balance" to balance.toString(),
                    "freezePrice" to freezePrice.toString())
        }
        getData()
    }

    private fun getData() {
        // A missing or zero "id" extra skips the request entirely: no spinner is shown and every
        // view keeps its layout default.
        if (intent.getLongExtra("id", 0) != 0L) {
            loading(this, true)
            val disposable = ApiServiceClient.apiService.getShopDetail(intent.getLongExtra("id", 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseResultEntity<ShopVo>> {
                        // The spinner is hidden before the code is checked, so any reply clears
                        // it, even one with a code other than 1000.
                        loading(this, false)
                        // Only code 1000 updates the views and fields; any other code leaves the
                        // screen as laid out.
                        if (it.code == 1000) {
                            shopId = it.data.id
                            name.setText(it.data.shopName)
                            ratingBar.setRating(it.data.star)
                            // Going through toInt shows counts as whole numbers, e.g. 12.0 is
                            // shown as "12".
                            orderNumber.text = it.data.orderNumber.toInt().toString()
                            finishNumber.text = it.data.finishNumber.toInt().toString()
                            balances.text = it.data.balances.toDouble().toString()
                            balance = it.data.balances
                            freezePrice = it.data.frozenMoney
                            contentNumber.text = it.data.contentNumber.toInt().toString()
                            storeNameEdit.text = it.data.shopName
                            address.text = it.data.address
                            detailedAddressEdit.text = it.data.detailAddress
                            management.text = it.data.userName
                            mobile.text = it.data.phone
                            val avatar = it.data.businessLicense
                            loadImage(avatar, businessLicense)
                            // Only PassedStatus.TONGGUO gets the pass icon; every other status,
                            // including unset ones, shows the refuse icon.
                            if (it.data.businessLicenseStatus == PassedStatus.TONGGUO) {
                                loadImage(R.mipmap.icon_status_pass, addBusinessLicenseStatus)
                            } else {
                                loadImage(R.mipmap.icon_status_refuse, addBusinessLicenseStatus)
                            }
                        }
                    }, Consumer<Throwable> {
                        loading(this, false)
                        loge(it.localizedMessage)
                    });
            addDisposable(disposable)
        }
    }
}
