/*
 * Shows a deduction detail screen. On create it sets the layout, registers for events, prepares a
 * non-scrolling list with a footer, then requests the detail for the "id" long extra. A successful
 * response fills the header fields and the list of name/price maps. It also wires the pay button
 * to open FreightPaymentActivity with the renewal id, type 5 and the pay price. A main-thread
 * event handler closes the screen once a balance, Alipay or WeChat payment success arrives.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_deduction_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

//扣费详情
class DeductionDetailsActivity : BaseActionBarActivity() {
    /**
     * Built on first access in initRecyclerView, so the adapter exists before any data is set.
     */
    private val adapter by lazy { Adapter() }

    // Close this screen once any payment has completed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.BALANCE_PAY_SUCCESS, EventMessage.EventState.ALI_PAY_SUCCESS, EventMessage.EventState.WECHAT_PAY_SUCCESS -> finish()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deduction_details)
        setActionBarTitle("扣费详情")
        registerEvent()
        initRecyclerView()
        getData()
    }

    inner class Adapter : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_deduction_details, null) {
        override fun convert(helper: BaseViewHolder, item: Map<String, String>?) {

            helper.setText(R.id.iddd_text, item?.get("name"))
            // The price is shown with a minus sign, so price "12.5" reads "-￥12.5"; a missing key
            // shows "-￥null".
            helper.setText(R.id.money, "-￥" + item?.get("price"))

        }
    }


    private fun initRecyclerView() {
        // Vertical scrolling is turned off for this list's own layout manager.
        detailsRecycler.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        detailsRecycler.adapter = adapter

//添加自定义footView
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        loading(true)

        // A missing "id" extra falls back to 0, and the subscription is handed to addDisposable.
        addDisposable(ApiServiceClient.apiService
                .getDeductionDetail(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is hidden before the code check, so a response with a code other
                    // than 1000 still clears the indicator but leaves every field unchanged.
                    loading(false)
                    val data = it.data
                    if (it.code != 1000) return@subscribe
                    name.text = it.data.name
                    startTime.text = getFormatDate(it.data.startTime)
                    endTime.text = getFormatDate(it.data.endTime)
                    sn.text = it.data.sn
                    orderNo.text = it.data.orderNo
                    adapter.setNewData(it.data.details)

                    // The pay listener is attached only after a response with code 1000.
                    pay.setOnClickListener {
                        startActivity<FreightPaymentActivity>("id" to data.renewalsId, "type" to 5, "price" to data.payPrice)
                    }

                }, {
                    // On failure only the loading indicator is cleared.
                    loading(false)
                })
        )
    }

}
