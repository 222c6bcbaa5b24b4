/*
 * Lists income and spending entries loaded from the API, with pull-to-refresh. It uses the same
 * clear-then-reload cycle as the frozen-money screen, but its first load also goes through
 * onRefresh. The server list is passed to the adapter as returned. The adapter picks the label,
 * sign and icon of each row from the item's type, and hides the divider on the first row.
 */
package com.valtabex.android.tutuyou.ui.user.my.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getDateOfSecond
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
import kotlinx.android.synthetic.main.activity_payment_details.*

class PaymentDetailsActivity : BaseActionBarActivity() {
    // Created on first access in initRecyclerView and shared by the refresh handler, the response
    // callback and stopRefresh.
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_details)
        setActionBarTitle("收支明细")
        initRecyclerView()
        // The first load also goes through onRefresh, so load-more starts disabled and the list
        // empty until the response arrives.
        onRefresh()
    }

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

    private fun getData() {
        loading(this, true)
        // A missing "id" extra (0) is sent as null
        val disposable = ApiServiceClient.apiService.getMyBillDetail(if (intent.getLongExtra("id", 0L) == 0L) null else intent.getLongExtra("id", 0L))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopRefresh()
                // Only code 1000 replaces the list; any other code leaves it empty after the clear
                // in onRefresh.
                if (it.code == 1000) {
                    adapter.setNewData(it.data)
                }
            }, {
                // On error the loader and pull animation are stopped but nothing is logged.
                stopRefresh()
            })
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // The null check skips refreshComplete when the synthetic lookup finds no refresh layout.
        if (refreshLayout != null)
            refreshLayout.refreshComplete()
        loading(this, false)
        // Turns load-more back on after onRefresh disabled it and resets its pending state.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter :
        BaseQuickAdapter<BillDetailVo, BaseViewHolder>(R.layout.item_payment_details_layout, null) {

        override fun convert(helper: BaseViewHolder, item: BillDetailVo) {
            // Any type other than SHOURU, including null, takes the second branch. A SHOURU item
            // with price 50 shows "+50", and any other shows "-50".
            helper.setText(R.id.type, if (item.type == BillDetailType.SHOURU) "收入" else "支出")
                .setText(R.id.price, "${if (item.type == BillDetailType.SHOURU) "+" else "-"}${item.price}")
                .setText(R.id.time, item.createTime.getDateOfSecond())
                .setText(R.id.title, item.name)
            // The icon is set on every bind, so recycled holders never keep the icon of a
            // different type.
            helper.getView<ImageView>(R.id.icon)
                .setBackgroundResource(if (item.type == BillDetailType.SHOURU) R.mipmap.icon_revenue else R.mipmap.icon_spending)
            // The divider is hidden only at adapter position 0, so no line appears above the first
            // row; it is shown again on recycled holders.
            helper.getView<View>(R.id.line).visibility=if(helper.adapterPosition==0) View.GONE else View.VISIBLE
        }

    }
}
