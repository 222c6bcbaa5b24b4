/*
 * Fetches the set meals that can be bought and shows them in a pull-to-refresh list with one
 * header and one footer. getData runs once in onCreate and again on every pull. Tapping a row
 * serializes that SetMealVo to JSON and opens BuySetMealActivity with it. This screen also listens
 * for payment-success events and finishes on them, so both screens close after a successful
 * payment.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.SetMealVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_can_buy_set_meal_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CanBuySetMealListActivity : BaseActionBarActivity() {

    /**
     * Lazy, so the adapter is first built when initRecyclerView attaches it.
     */
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_can_buy_set_meal_list)
        setActionBarTitle("租锁套餐")
        registerEvent()
        initRecyclerView()
        getData()
    }

    /**
     * Mirrors BuySetMealActivity: any of the three pay-success states finishes the list too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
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

    private fun initRecyclerView() {
        // Each pull re-runs getData; both of its callbacks call refreshComplete, so the pull
        // indicator is released on success and on failure.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The tapped item is sent as a Gson string under "json", the key BuySetMealActivity parses
        // in onCreate.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<BuySetMealActivity>("json" to Gson().toJson(adapter.data[position]))
        }
        // Header and footer are inflated without a parent and added once, because initRecyclerView
        // runs only from onCreate.
        adapter.addHeaderView(View.inflate(this, R.layout.head_can_buy_set_meal, null))
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        loading(true)
        // The request is sent with the constant argument 1 and its result is delivered on the main
        // thread.
        addDisposable(ApiServiceClient.apiService.getCanBuySetMealList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseEntity ->
                    loading(false)
                    // setNewData replaces the whole list, so repeated refreshes do not append
                    // duplicates.
                    adapter.setNewData(baseEntity.data)
                    refreshLayout.refreshComplete()
                }, { throwable ->
                    loading(false)
                    // A failure shows no message; the list keeps whatever items it already had.
                    refreshLayout.refreshComplete()
                }))
    }

    /**
     * Starts with null data and gets its rows only through setNewData in getData.
     */
    inner class Adapter : BaseQuickAdapter<SetMealVo, BaseViewHolder>(R.layout.item_buy_set_meal, null) {
        override fun convert(helper: BaseViewHolder, item: SetMealVo) {
            helper.setText(R.id.title, item.name)
            // The row price comes from totalPrice, while the detail line below and the buy screen
            // both show rent and deposit separately.
            helper.setText(R.id.price, "￥${item.totalPrice}")
            helper.setText(R.id.time_type, "租锁日期: ${item.type.getName()}")
            helper.setText(R.id.cost_detail, "费用明细: 租金￥${item.rent}+押金￥${item.deposit}")
        }
    }
}
