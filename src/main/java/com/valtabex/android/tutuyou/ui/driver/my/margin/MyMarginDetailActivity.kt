/*
 * Shows a pull-to-refresh list of deposit bill entries fetched from the API. onCreate builds the
 * list and then calls onRefresh, and the same onRefresh path runs each time the user pulls down.
 * onRefresh clears the adapter and calls getData, which requests on an IO thread and handles the
 * result on the main thread. There, stopRefresh ends the refresh indicator and loading state
 * before any data is applied. Only a response with code 1000 fills the list, so errors and other
 * codes leave it cleared.
 */
package com.valtabex.android.tutuyou.ui.driver.my.margin

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.enums.BillDetailType
import com.valtabex.tutuyou.core.vo.BillDetailVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_margin_detail.*

/**
 * @description : 我的保证金明细
 */
class MyMarginDetailActivity : BaseActionBarActivity() {
    // Created lazily on first use, so initRecyclerView and onRefresh share one adapter instance.
    private val adapter: Adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_margin_detail)
        setActionBarTitle("保证金明细")
        initRecyclerView()
        onRefresh()
    }

    private fun onRefresh(){
        // Load-more is turned off and the rows are dropped before the request, so a failed or
        // rejected request shows the empty view instead of old rows.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        // Pulling down reruns the same clear-then-fetch sequence used on first open.
        this.refreshLayout.setPtrHandler(object : PtrHandler{
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        this.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        this.recyclerView.adapter = adapter
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        emptyView.findViewById<TextView>(R.id.text).text = "暂无保证金明细"
        // The empty view shows the "no deposit details" text whenever the adapter holds no rows.
        adapter.emptyView = emptyView
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        val disposable = ApiServiceClient.apiService.getDepositDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs before the code check, so the spinner stops even when the data is
                    // not used.
                    stopRefresh()
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                    }
                }, {
                    stopRefresh()
                })
        // The subscription is handed to the base activity rather than kept here.
        addDisposable(disposable)
    }

    private fun stopRefresh(){
        if(refreshLayout != null){
            refreshLayout?.refreshComplete()
        }
        loading(this, false)
        // Load-more is switched back on after every request, whether it succeeded or failed.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter : BaseQuickAdapter<BillDetailVo, BaseViewHolder>(R.layout.item_margin_detail) {
        override fun convert(holder: BaseViewHolder, item: BillDetailVo) {
            val imageView = holder.getView<ImageView>(R.id.icon)
            // SHOURU rows get the recharge icon with a plus-signed price, and ZHICHU rows get the
            // deduction icon with a minus-signed price. Any other type sets only the time fields.
            when(item.type){
                BillDetailType.SHOURU -> {
                    imageView.setBackgroundResource(R.mipmap.icon_recharge)
                    holder.setText(R.id.title, "充值")
                    holder.setText(R.id.price, "+￥" + item.price)
                }

                BillDetailType.ZHICHU -> {
                    imageView.setBackgroundResource(R.mipmap.icon_deduction)
                    holder.setText(R.id.title, "扣费")
                    holder.setText(R.id.price, "-￥" + item.price)
                }

                else -> {}
            }
            holder.setText(R.id.time, item.name)
            holder.setText(R.id.createTime, getFormatDate(item.createTime))
        }

    }
}
