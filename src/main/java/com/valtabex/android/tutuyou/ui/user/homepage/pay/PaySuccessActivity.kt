/*
 * Shows the payment result and lets the user open the paid item or go back. On creation it posts
 * all three success events, so a listener waiting on any payment method hears of it. lookOrder
 * then routes on the intent's type extra.
 */
package com.valtabex.android.tutuyou.ui.user.homepage.pay

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.user.my.order.OrderDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.rentorder.RentLockOrderDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.MySetMealActivity

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        setActionBarTitle("支付")
        backHome.setOnClickListener {
            // Only finishes this activity, returning to whatever screen lies below it.
            finish()
        }

        //发送支付成功消息
        postEvent(EventMessage.EventState.WECHAT_PAY_SUCCESS, "")
        postEvent(EventMessage.EventState.ALI_PAY_SUCCESS, "")
        postEvent(EventMessage.EventState.BALANCE_PAY_SUCCESS, "")
        // The id and type extras are read only on tap, from the intent that opened this screen.
        lookOrder.setOnClickListener {
            loge("查看订单: ${intent.getLongExtra("id", 0)}")
            // Types 1 and 2 open their detail screens with the id, 4 opens MySetMealActivity
            // without it, and any other type, such as 7, just closes this screen.
            when (intent.getIntExtra("type", 1)) {
                1 -> {//普通订单
                    startActivity<OrderDetailsActivity>("id" to intent.getLongExtra("id", 0))
                    finish()
                }
                2 -> {//租赁订单
                    startActivity<RentLockOrderDetailsActivity>("id" to intent.getLongExtra("id", 0))
                    finish()
                }
                4 -> {//套餐卡
                    startActivity<MySetMealActivity>()
                    finish()
                }
                else -> {
                    finish()
                }
            }
        }

    }


}
