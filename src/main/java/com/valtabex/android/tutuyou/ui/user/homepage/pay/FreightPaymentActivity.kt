/*
 * Lets the user pay an order or a top-up with a chosen method, then moves on once the payment is
 * confirmed. onCreate builds one PayDto from the intent extras id, type and price. The three
 * method rows set payType; refreshPayType shows that choice in the icons, and pay() reads it to
 * pick the balance, wxPay or aliPay request. Each request shows the loading dialog first and hides
 * it on both success and error. Confirmation comes back through onEventMessage, which opens
 * PaySuccessActivity and finishes for types 1 to 6, or only redraws the balance for type 7.
 */
package com.valtabex.android.tutuyou.ui.user.homepage.pay

import android.os.Bundle
import android.view.View

import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.PayDto

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_freight_payment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FreightPaymentActivity : BaseActivity() {
    /**
     * Selected method: 1 for balancePayLayout, 2 for wxPayLayout, 3 for aliPayLayout; it starts at
     * 1 unless the type extra is 7.
     */
    private var payType = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_payment)
        setStatusBarDarkMode()
        wxInit()
        registerEvent()
        back_layout.setOnClickListener {
            postEvent(EventMessage.EventState.PAY_CANCEL, "")
            // Inside the lambda, super skips the override below, so PAY_CANCEL is posted once here
            // instead of twice.
            super.onBackPressed()
        }
        // Double.toString prints e.g. 10.0 for a price of 10 and 12.5 for 12.5; a missing extra
        // shows 0.0.
        payMoney.text = intent.getDoubleExtra("price", 0.00).toString()
        loge(intent.getLongExtra("id", 0).toString())
        // The DTO is built once, so every tap on pay sends the same id, type and price.
        val dto = PayDto()
        dto.id = intent.getLongExtra("id", 0)
        dto.type = intent.getIntExtra("type", 1)
        dto.payPrice = intent.getDoubleExtra("price", 0.00)
        // Type 7 is the balance top-up, so the balance option is hidden and the default method
        // moves to 2.
        if (intent.getIntExtra("type", 1) == 7) {
            balancePayLayout.visibility = View.GONE
            payType = 2
        }
        initBalance()
        pay.setOnClickListener {
            pay(dto)
        }
        recharge.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        balancePayLayout.setOnClickListener {
            payType = 1
            refreshPayType()
        }
        wxPayLayout.setOnClickListener {
            payType = 2
            refreshPayType()
        }
        aliPayLayout.setOnClickListener {
            payType = 3
            refreshPayType()
        }
        // Paints the icons for the starting payType, including the switch to 2 for type 7.
        refreshPayType()
    }

    override fun onBackPressed() {
        postEvent(EventMessage.EventState.PAY_CANCEL, "")
        super.onBackPressed()
    }

    private fun initBalance() {
        // Above zero the amount is shown, e.g. 25 becomes ￥25.0, and the recharge link is hidden;
        // otherwise the link takes the place of the selection icon.
        if (App.user?.balances?.toDouble()!! > 0) {
            balance.text = "￥${App.user?.balances?.toDouble() ?: "0"}"
            recharge.visibility = View.GONE
            balanceIcon.visibility = View.VISIBLE
        } else {
            recharge.visibility = View.VISIBLE
            balanceIcon.visibility = View.GONE
        }
    }

    private fun pay(dto: PayDto) {
        // Each branch below closes this dialog in both its success and error callbacks.
        loading(this, true, "正在支付...")
        when (payType) {
            1 -> {
                // The subscription is handed to addDisposable; the request runs on the io
                // scheduler and the callbacks run on the main thread, so they can touch views.
                this.addDisposable(
                    ApiServiceClient.apiService.balancesPay(dto.toRequestBody())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            toast(it.message)
                            // The server message is toasted either way, but only code 1000 posts
                            // BALANCE_PAY_SUCCESS, which onEventMessage then handles like the
                            // other success events.
                            if (it.code == 1000){
                                postEvent(EventMessage.EventState.BALANCE_PAY_SUCCESS, "")
                            }
                        }, {
                            loading(this, false)
                            toast(it.message ?: "支付失败")
                        }
                        )
                )
            }
            2 -> {
                this.addDisposable(
                    ApiServiceClient.apiService.wxPay(dto.toRequestBody())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            // Only the server data goes on to wxPay; this screen moves on only
                            // when a WECHAT_PAY_SUCCESS event reaches onEventMessage.
                            wxPay(it.data)
                        }, {
                            loading(this, false)
                            toast(it.message ?: "支付失败")
                        }
                        )
                )
            }
            3 -> {
                this.addDisposable(
                    ApiServiceClient.apiService.aliPay(dto.toRequestBody())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            // As with wxPay, this screen waits for an ALI_PAY_SUCCESS event before
                            // leaving.
                            alipay(it.data)
                        }, {
                            loading(this, false)
                            toast(it.message ?: "支付失败")
                        }
                        )
                )
            }
        }
    }

    private fun refreshPayType() {
        // Exactly one of the three icons gets icon_se; a payType outside 1 to 3 leaves them as
        // they were.
        when (payType) {
            1 -> {
                balanceIcon.setBackgroundResource(R.mipmap.icon_se)
                wxPayIcon.setBackgroundResource(R.mipmap.icon_unse)
                aliPayIcon.setBackgroundResource(R.mipmap.icon_unse)
            }
            2 -> {
                balanceIcon.setBackgroundResource(R.mipmap.icon_unse)
                wxPayIcon.setBackgroundResource(R.mipmap.icon_se)
                aliPayIcon.setBackgroundResource(R.mipmap.icon_unse)
            }
            3 -> {
                balanceIcon.setBackgroundResource(R.mipmap.icon_unse)
                wxPayIcon.setBackgroundResource(R.mipmap.icon_unse)
                aliPayIcon.setBackgroundResource(R.mipmap.icon_se)
            }
        }
    }

    //    获取消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.BALANCE_PAY_SUCCESS -> {
                // Routing follows the order type from the intent, not payType, so every method
                // ends on the same screen for a given type.
                when (intent.getIntExtra("type", 1)) {
                    1 -> {
                        startActivity<PaySuccessActivity>(
                            "id" to intent.getLongExtra(
                                "id",
                                0
                            ), "type" to intent.getIntExtra("type", 1)
                        )
                        finish()
                    }
                    2,3,4,5,6 -> {
                        // The type extra is always present on this path, so the default of 2 is
                        // not used.
                        startActivity<PaySuccessActivity>("id" to intent.getLongExtra("id", 0), "type" to intent.getIntExtra("type",2))
                        finish()
                    }
                    7 -> {//充值余额
                        // A top-up keeps this screen open and only redraws the balance line.
                        initBalance()
                    }
                }
            }
            // Both third-party methods share the same routing by type as the balance branch above.
            EventMessage.EventState.ALI_PAY_SUCCESS, EventMessage.EventState.WECHAT_PAY_SUCCESS -> {
                when (intent.getIntExtra("type", 1)) {
                    1 -> {
                        startActivity<PaySuccessActivity>(
                            "id" to intent.getLongExtra(
                                "id",
                                0
                            ), "type" to intent.getIntExtra("type", 1)
                        )
                        finish()
                    }
                    2, 3,4,5,6 -> {
                        startActivity<PaySuccessActivity>(
                            "id" to intent.getLongExtra(
                                "id",
                                0
                            ), "type" to intent.getIntExtra("type", 2)
                        )
                        finish()
                    }
                    7 -> {//充值余额
                        initBalance()
                    }
                }
            }
            else -> {
            }
        }
    }
}
