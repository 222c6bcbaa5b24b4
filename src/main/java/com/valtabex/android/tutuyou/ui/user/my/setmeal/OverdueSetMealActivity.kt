/*
 * Shows the user's expired set-meal packages in a pull-to-refresh list and links each one to its
 * usage records. onCreate builds the list once and then loads it. Every pull calls the same
 * getData, which asks getMySetMealList for the list and ends both the loading indicator and the
 * refresh, whether the request succeeds or fails. The inner Adapter binds each row, and a tap on a
 * row's card opens UsingRecordActivity with that package's id and name.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.SetMealOrderVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_overdue_set_meal.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class OverdueSetMealActivity : BaseActionBarActivity() {

    /**
     * Built on first access in initRecyclerView; as an inner class instance it can start
     * activities from this screen.
     */
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overdue_set_meal)
        setActionBarTitle("失效套餐")
        initRecyclerView()
        getData()

    }

    // 初始化RecyclerView
    private fun initRecyclerView() {
        // 下拉刷新
        val refreshLayout = findViewById<KYLHeaderView>(R.id.refreshLayout)
        // A pull only starts a reload; the refreshComplete calls in getData's two callbacks stop
        // the header, so both paths must keep them.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
            }
        })
        // recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The adapter shows this view in place of rows while its data is empty, for example after
        // a code-1000 response with no packages.
        val customView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val image = customView.findViewById<ImageView>(R.id.image)
        image.setBackgroundResource(R.mipmap.icon_empty_order)
        customView.findViewById<TextView>(R.id.text).text = "暂无失效套餐"
        adapter.setEmptyView(customView)
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    // 获取数据
    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.getMySetMealList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    refreshLayout.refreshComplete()
                    // Only code 1000 replaces the list; other codes show the
                    // server message and keep the current rows.
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                    } else {
                        toast(it.message)
                    }
                }, {
                    // On an error the rows stay as they were and no message is shown; only the
                    // indicators are reset.
                    loading(this, false)
                    refreshLayout.refreshComplete()
                })
        addDisposable(disposable)
    }

    inner class Adapter : BaseQuickAdapter<SetMealOrderVo, BaseViewHolder>(R.layout.item_overdue_set_meal, null) {
        override fun convert(helper: BaseViewHolder, item: SetMealOrderVo) {
            helper.setText(R.id.type, item.type.getName())
            // Row texts are the opening date with its label, the total as a yuan amount, endDay as
            // text, and rent plus deposit spelled out; for example, rent 100 and deposit 50 give
            // (租金￥100+押金￥50).
            helper.setText(R.id.time, "${getFormatDate(item.startTime)} 开通")
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.total_money, "￥${item.totalPrice}")
            helper.setText(R.id.endDay, "${item.endDay}")
            helper.setText(R.id.rent_deposit, "(租金￥${item.rent}+押金￥${item.deposit})")
            //使用记录
            helper.getView<CardView>(R.id.using_record).setOnClickListener {
                // UsingRecordActivity reads these same keys: id through getLongExtra (0 when
                // absent or not a long) and name as its title.
                startActivity<UsingRecordActivity>("id" to item.id, "name" to item.name)
            }
        }
    }

}
