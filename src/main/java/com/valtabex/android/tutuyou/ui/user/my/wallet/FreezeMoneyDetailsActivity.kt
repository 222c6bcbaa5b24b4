/*
 * Shows a list of frozen-money entries and their total, loaded from the API with an optional "id"
 * extra. onCreate sets up pull-to-refresh and the list, then loads once. Each pull clears the
 * adapter and loads again. Every request shows the loading indicator, and both the success and the
 * error path go through stopRefresh, which ends the pull animation, hides the loader and turns
 * load-more back on. The subscription is handed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.enums.UserType
import com.valtabex.tutuyou.core.vo.FrozenDetailVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_freeze_money_details.*

class FreezeMoneyDetailsActivity : BaseActivity() {
    // Created on first access in initRecyclerView, then shared by the refresh handler, the
    // response callback and stopRefresh.
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freeze_money_details)
        back_layout.setOnClickListener {
            onBackPressed()
        }
        initRecyclerView()
        getData()

    }

    // Empties the list and disables load-more before reloading, so old rows are not shown while
    // the new request runs; stopRefresh turns load-more back on.
    private fun onRefresh() {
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
        recyclerView.adapter = adapter
    }

    // The request runs on the io scheduler and its result is delivered on the main thread, so the
    // callbacks can write to views directly.
    private fun getData() {
        loading(this, true)
        // A missing "id" extra (0) is sent as null
        val disposable = ApiServiceClient.apiService.getFrozenDetail(if (intent.getLongExtra("id", 0L) == 0L) null else intent.getLongExtra("id", 0L))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopRefresh()
                // Only a response with code 1000 updates the total and the list; any other code
                // leaves the list empty after a refresh.
                if (it.code == 1000) {
                    money.text = it.data.totalPrice.toString()
                    adapter.setNewData(it.data.list)
                }
            }, {
                stopRefresh()
                // On error the message is logged and the total and list keep whatever they showed
                // before.
                loge(it.localizedMessage)
            })
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // The null check keeps refreshComplete from being called when the synthetic lookup finds
        // no refresh layout.
        if (refreshLayout != null)
            refreshLayout.refreshComplete()
        loading(this, false)
        // Reverses the setEnableLoadMore(false) from onRefresh; loadMoreComplete resets the
        // adapter's load-more state.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter :
        BaseQuickAdapter<FrozenDetailVo, BaseViewHolder>(R.layout.item_freeze_money_details, null) {

        override fun convert(helper: BaseViewHolder, item: FrozenDetailVo) {
            helper.setText(R.id.title, item.name)
                .setText(R.id.time, item.createTime.getFormatDate())
                .setText(R.id.price, "￥" + item.price)
            // The order text is set on both branches because view holders are reused, and an empty
            // string clears a number left over from an earlier row.
            if (App.user?.type == UserType.CHE_LAOBAN) {
                helper.setText(R.id.order, "")
            } else {
                helper.setText(R.id.order, "运单号" + item.orderNo)
            }

        }

    }
}
