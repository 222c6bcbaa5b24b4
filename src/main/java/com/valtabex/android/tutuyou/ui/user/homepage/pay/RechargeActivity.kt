/*
 * Shows recharge options in a two-column grid, lets the user pick one and places a recharge order
 * for it. getData loads the options and preselects the first. An item click or that preselection
 * sets Adapter.id, which rechargeOrder then sends. A reply with code 1000 opens
 * FreightPaymentActivity with the returned id and price and type 7. Payment results arrive later
 * as EventMessage events: success closes this screen, and a cancel only hides the loading
 * indicator.
 */
package com.valtabex.android.tutuyou.ui.user.homepage.pay

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.RechargeDiscountVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class RechargeActivity: BaseActionBarActivity(){
    private val adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        setActionBarTitle("充值")
        initRecyclerView()
        registerEvent()
        getData()
        submit.setOnClickListener { rechargeOrder() }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this@RechargeActivity, 2)
        recyclerView.adapter = adapter
        // A tap stores the tapped option's id and redraws every cell, so the old card loses its
        // highlight and the new one gains it.
        adapter.setOnItemClickListener { _, _, position ->
            val pos = adapter.data[position]
            adapter.id = pos.id
            adapter.notifyDataSetChanged()
        }
    }

    private fun rechargeOrder() {
        loading(true)
        // Sends whatever id is selected, which is still 0L if no options have loaded yet; the
        // request runs on the io scheduler and the result is handled on the main thread.
        val disable = ApiServiceClient.apiService.rechargeOrder(adapter.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    val data = it.data
                    // Only code 1000 moves on to payment; any other code just hides the loading
                    // indicator and leaves the user here.
                    if (it.code == 1000) {
                        startActivity<FreightPaymentActivity>("id" to data.id,
                                "type" to 7,  "price" to data.price)
                    }
                }) {
                    // On a failed request the indicator is hidden and nothing else is shown.
                    loading(false)
                }

        // The subscription goes to addDisposable rather than being kept here.
        addDisposable(disable)
    }

    private fun getData() {
        loading(true)
        val disable = ApiServiceClient.apiService.rechargeDiscount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        // Replaces the whole option list with the server's list.
                        adapter.setNewData(it.data)
                        // preselect the first option when there is one
                        if (!it.data.isNullOrEmpty()) {
                            adapter.id = it.data[0].id
                        }
                        // The id is set after setNewData, so this extra redraw is what paints the
                        // preselected card as selected.
                        adapter.notifyDataSetChanged()
                    }
                }) {
                    loading(false)
                }

        addDisposable(disable)
    }

    /**
     * Runs on the main thread, so finish and loading can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.WECHAT_PAY_SUCCESS, EventMessage.EventState.ALI_PAY_SUCCESS -> {
                finish()
            }
            // A cancel keeps the screen open so another option can be ordered.
            EventMessage.EventState.PAY_CANCEL -> {
                loading(false)
            }
            else -> {}
        }
    }

    /**
     * Binds one option card; id holds the selected option and stays 0L until the data loads or the
     * user taps.
     */
    inner class Adapter: BaseQuickAdapter<RechargeDiscountVo, BaseViewHolder>(R.layout.item_recharge_money
    ) {
        // id of the selected recharge option
        var id = 0L;
        override fun convert(helper: BaseViewHolder, item: RechargeDiscountVo) {
            val card_view = helper.getView<CardView>(R.id.card_view)
            val recharge_money = helper.getView<TextView>(R.id.recharge_money)
            val pay_money = helper.getView<TextView>(R.id.pay_money)
            val select_point = helper.getView<CardView>(R.id.selected_point)
            val sell_amount = helper.getView<TextView>(R.id.text1)


            // A null original price is shown as "0"; the current price below gets the same
            // fallback.
            recharge_money.text = item.originalPrice.let {
                it ?: "0"
            }.toString()
            pay_money.text = "售价￥${item.currentPrice.let { it ?: "0" }}"
            // Every card sets both its colours and the point's visibility in either branch,
            // because recycled views would otherwise keep another card's selected look.
            if (id != item.id) {
                card_view.setCardBackgroundColor(resources.getColor(R.color.white))
                select_point.visibility = View.INVISIBLE
                recharge_money.textColor = resources.getColor(R.color.money_unselected)
                pay_money.textColor = resources.getColor(R.color.money_unselected)
                sell_amount.textColor = resources.getColor(R.color.money_unselected)
            } else {
                card_view.setCardBackgroundColor(resources.getColor(R.color.cardView_selected))
                recharge_money.textColor = resources.getColor(R.color.white)
                pay_money.textColor = resources.getColor(R.color.white)
                sell_amount.textColor = resources.getColor(R.color.white)
                select_point.visibility = View.VISIBLE
            }
        }
    }
}
