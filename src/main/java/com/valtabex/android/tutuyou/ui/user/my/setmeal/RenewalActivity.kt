/*
 * Lets the user renew a set-meal in one step. It loads the renewal details for the id in its
 * intent, shows the name, rent, period and price, and when pay is tapped it posts a renewal order
 * built from those details. A code-1000 order response opens FreightPaymentActivity with the new
 * order's id and price; any other code shows the server message. The screen closes itself when a
 * balance, Alipay or WeChat payment-success event reaches onEventMessage.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getDateOfMinute
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.valtabex.tutuyou.core.dto.RenewalsDto
import com.valtabex.tutuyou.core.vo.RenewalsVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_renewal.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RenewalActivity : BaseActionBarActivity() {

    /**
     * Assigned by getData; addRenewalPayOrder reads it, so a pay tap does nothing before the first
     * response arrives.
     */
    private lateinit var vo: RenewalsVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal)
        setActionBarTitle("一键续租")
        registerEvent()
        getData()
        pay.setOnClickListener {
            addRenewalPayOrder()
        }
    }

    /**
     * Runs on the main thread; only the three success states finish the activity, and every other
     * state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when(event.state) {
            EventMessage.EventState.BALANCE_PAY_SUCCESS,//余额支付成功
            EventMessage.EventState.ALI_PAY_SUCCESS,//支付宝支付成功
            EventMessage.EventState.WECHAT_PAY_SUCCESS->//微信支付成功
                finish()
            else -> {}
        }
    }

    // 获取数据
    private fun getData() {
        loading(this, true)
        // A missing id extra falls back to 0, and that value is still sent to the server.
        val disposable = ApiServiceClient.apiService.getRenewalsDetails(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    // vo is taken from the response before the code is checked, so a non-1000
                    // response still enables paying even though the views are not filled.
                    vo = it.data
                    if (it.code == 1000) {
                        name.text = it.data.name
                        rent.text = "￥${it.data.rent}"
                        startTime.text = getFormatDate(it.data.startTime)
                        endTime.text = getFormatDate(it.data.endTime)
                        payText.text = "支付￥${it.data.price}"
                    }
                }, {
                    loading(this, false)
                })
        addDisposable(disposable)
    }

    // 发起支付
    private fun addRenewalPayOrder() {
        if (!::vo.isInitialized) return
        loading(this, true)
        val dto = RenewalsDto()
        dto.price = vo.price
        // Price, id, name and rent are copied as they are; the two times pass through
        // getDateOfMinute first.
        dto.startTime = getDateOfMinute(vo.startTime)
        dto.endTime = getDateOfMinute(vo.endTime)
        dto.id = vo.id
        dto.name = vo.name
        dto.rent = vo.rent
        val disposable = ApiServiceClient.apiService.addRenewalsOrder(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it.code==1000){
                        val entity = it.data
                        // Only the created order's id and price are passed on, with a fixed type
                        // extra of 5; this screen stays open until a success event arrives.
                        startActivity<FreightPaymentActivity>("id" to entity.id, "type" to 5, "price" to entity.price)
                    }else{
                        toast(it.message)
                    }
                }, {
                    loading(this, false)
                })
        addDisposable(disposable)
    }

}
