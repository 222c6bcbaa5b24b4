/*
 * Shows one set meal passed in as JSON, lets the user buy it, and on a successful order opens the
 * payment screen. In onCreate the vo is parsed from the "json" extra and the views are filled. A
 * tap on buy calls buySetMeal, whose server response either opens FreightPaymentActivity or shows
 * a toast. The activity registers for events and closes itself once any payment-success event
 * arrives.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.valtabex.tutuyou.core.vo.SetMealVo
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_buy_set_meal.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class BuySetMealActivity : BaseActionBarActivity() {

    /**
     * Set in onCreate before the buy listener is attached, so buySetMeal can always read vo.id.
     */
    private lateinit var vo: SetMealVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_set_meal)
        setActionBarTitle("租锁套餐")
        registerEvent()
        // The extra is written by CanBuySetMealListActivity as the Gson form of a SetMealVo.
        vo = Gson().fromJson(intent.getStringExtra("json"), SetMealVo::class.java)

        name.text = vo.name
        type.text = vo.type.getName()
        detail.text = "租费￥${vo.rent}+押金￥${vo.deposit}"
        // The total is computed here as rent plus deposit rather than read from the vo, e.g. rent
        // 20 and deposit 99 show 119.
        price.text = (vo.rent + vo.deposit).toString()


        buy.setOnClickListener {
            buySetMeal()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // Any of the three pay-success states closes this screen after the order is paid; every
        // other state is ignored.
        when (event.state) {
            EventMessage.EventState.WECHAT_PAY_SUCCESS,
            EventMessage.EventState.ALI_PAY_SUCCESS,
            EventMessage.EventState.BALANCE_PAY_SUCCESS -> {
                finish()
            }
            else -> {
            }
        }
    }

    private fun buySetMeal() {
        loading(true, "正在购买套餐...")
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the toast and startActivity calls run on the UI thread.
        addDisposable(ApiServiceClient.apiService.buySetMeal(vo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ orderPayAdvanceEntity ->
                    loading(false)
                    // Only code 1000 counts as success; any other code shows the server's message
                    // instead.
                    if (orderPayAdvanceEntity.code == 1000) {
                        // The payment screen gets the order id and the price returned by the
                        // server, not the total shown here, plus the constant type 4.
                        startActivity<FreightPaymentActivity>("id" to orderPayAdvanceEntity.data.id,
                                "type" to 4,
                                "price" to orderPayAdvanceEntity.data.price)
                    } else {
                        toast(orderPayAdvanceEntity.message)
                    }
                }, { throwable ->
                    loading(false)
                    // Falls back to fixed text when the exception carries no message.
                    toast(throwable.message ?: "购买套餐失败")
                }))
    }
}
