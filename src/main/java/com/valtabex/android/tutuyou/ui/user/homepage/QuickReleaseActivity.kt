/*
 * Shows a pull-to-refresh list of quick-release orders from the API, and hands a tapped order back
 * to the caller as JSON. onCreate builds the list and then calls onRefresh, which clears it and
 * starts getData. The request runs on the io scheduler, and the result is handled on the main
 * thread. stopRefresh then ends the refresh state, and a response code of 1000 replaces the list
 * data. The inner Adapter binds each order into one of two layouts, chosen by the item type 0 or
 * 1.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.QuickReleaseOrderEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_quick_release.*

/**
 * 快速发布
 */
class QuickReleaseActivity : BaseActionBarActivity() {
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_release)
        setActionBarTitle("快速发单")
        initRecyclerView()
        onRefresh()
    }


    // Turns off load-more and empties the list before fetching, so old rows are not shown during
    // the request; getData is the only place that fills the list again.
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.ptrHandler = object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapter.setHeaderView(View.inflate(this, R.layout.head_quick_release, null))
        // The tapped order is looked up in adapter.data by position, serialized with Gson and
        // returned, and then the activity closes.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = intent
            intent.putExtra("json", Gson().toJson(this.adapter.data.get(position)))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recyclerView.adapter = adapter
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val emptyTextView = emptyView.findViewById<TextView>(R.id.text)
        emptyTextView.text = "暂无快速发布订单"
        adapter.emptyView = emptyView
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        addDisposable(ApiServiceClient.apiService.getQuickReleaseOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<BaseResultEntity<List<QuickReleaseOrderEntity>>> { baseEntity ->
                            stopRefresh()
                            // Only code 1000 fills the list; any other code leaves it empty,
                            // because onRefresh cleared it.
                            if (baseEntity.code == 1000) {
                                adapter.setNewData(baseEntity.data)
                            }
                        },
                        Consumer<Throwable> { throwable -> stopRefresh() }
                ))
    }

    // Runs on both success and error, so the pull indicator and the loading state are always reset
    // whatever the request outcome.
    private fun stopRefresh() {
        if(refreshLayout !=null){
            refreshLayout.refreshComplete()
        }
        loading(this,false)
        // Undoes the setEnableLoadMore(false) from onRefresh.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }


    // Starts with null data; rows arrive only through setNewData in getData.
    inner class Adapter : BaseMultiItemQuickAdapter<QuickReleaseOrderEntity, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.item_quick_release_not_remark)
            addItemType(1, R.layout.item_quick_release)
        }

        /**
         * Shows load contact as "name(phone)" and unload contact in the same form, and the deposit
         * with a currency prefix.
         */
        override fun convert(helper: BaseViewHolder, item: QuickReleaseOrderEntity) {
            helper.setText(R.id.price, "￥" + item.price)
            helper.setText(R.id.time, getFormatDate(item.loadOilTime))
            helper.setText(R.id.head, item.addressVo.loadDetailAddress)
            helper.setText(R.id.name, "" + item.addressVo.loadName + "(" + item.addressVo.loadPhone + ")")
            helper.setText(R.id.endAddress, item.addressVo.unloadDetailAddress)
            helper.setText(R.id.endName, "" + item.addressVo.unloadName + "(" + item.addressVo.unloadPhone + ")")
            helper.setText(R.id.mediumType, item.mediumType)
            helper.setText(R.id.weight, item.weight)
            // Only an isLock of exactly 1 shows the lock-required text; null or any other value
            // shows the no-lock text.
            helper.setText(R.id.lock, if (item.isLock != null && item.isLock == 1) "需取锁" else "无锁")
            helper.setText(R.id.deposit, "押金￥" + item.driverDeposit)
            val remark = item.remark
            // A null or blank remark is skipped, so the remark view keeps whatever text its layout
            // or a recycled holder already holds.
            if (remark != null && !remark.isBlank()) {
                helper.setText(R.id.remark, item.remark)

            }
        }

    }
}
