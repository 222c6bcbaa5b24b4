/*
 * Shows the driver's subscribed routes in a pull-to-refresh list. onRefresh clears the adapter and
 * calls getData. getData fetches the routes on an IO thread, then on the main thread stops the
 * refresh and fills the adapter only when the response code is 1000. A reload runs on create, on a
 * pull-down, and on an ADD_ROUTE event. Adding and editing a route both open NewRouteActivity;
 * editing passes the route as JSON.
 */
package com.valtabex.android.tutuyou.ui.driver.my.route

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valtabex.android.common.loading
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.SubscribeVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_subscribe_route.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 我的订阅路线
 */
class MySubscribeRouteActivity : BaseActionBarActivity() {

    private val adapter: Adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscribe_route)
        setActionBarTitle("订阅路线")
        registerEvent()
        setConfirmButtonOnClickListener("新增") {
            startActivity<NewRouteActivity>()
        }
        initRecyclerView()
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        // Only ADD_ROUTE reloads the list; every other event state is ignored.
        when (message.state) {
            EventMessage.EventState.ADD_ROUTE -> {
                onRefresh()
            }
            else -> {}
        }
    }

    private fun onRefresh() {
        // Load-more stays off while a fetch runs, and stopRefresh switches it back on whether the
        // request succeeds or fails.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapter.setHeaderView(View.inflate(this@MySubscribeRouteActivity, R.layout.head_subscribe_route, null))
        recyclerView.adapter = adapter
        // The empty layout's text view gets a route-specific message, which the adapter shows
        // whenever the list has no rows.
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val textView = emptyView.findViewById<TextView>(R.id.text)
        textView.text = "暂无订阅路线"
        adapter.emptyView = emptyView
        adapter.addFooterView(View.inflate(this@MySubscribeRouteActivity, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        val subscribe = ApiServiceClient.apiService
                .getSubscribeRoute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: BaseResultEntity<List<SubscribeVo>> ->
                    stopRefresh()
                    // With any other code the list stays empty, because onRefresh has already
                    // cleared it. The error branch likewise only stops the refresh.
                    if (s.code == 1000) {
                        adapter.setNewData(s.data)
                    }
                }) { throwable: Throwable ->
                    stopRefresh()
                }
        // Passed to addDisposable so the request is tracked alongside the activity's other
        // subscriptions.
        addDisposable(subscribe)
    }

    private fun stopRefresh() {
        // The synthetic view reference may be null if the result arrives after the layout is gone.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter : BaseQuickAdapter<SubscribeVo, BaseViewHolder>(R.layout.item_subscribe_route, null) {

        override fun convert(helper: BaseViewHolder, item: SubscribeVo) {
            // The four address parts are joined with no separator, so province "X" and city "Y"
            // show as "XY".
            helper.setText(R.id.startPlace, item.startProvince + item.startCity + item.startRegion + item.startStreet)
            helper.setText(R.id.endPlace, item.endProvince + item.endCity + item.endRegion + item.endStreet)
            helper.setText(R.id.weight, item.weight + "吨")
            helper.getView<LinearLayout>(R.id.edit).setOnClickListener {
                // Editing reuses the add screen and passes the whole route, serialized with Gson,
                // under the key json.
                startActivity<NewRouteActivity>("json" to Gson().toJson(item) )
            }
        }
    }
}
