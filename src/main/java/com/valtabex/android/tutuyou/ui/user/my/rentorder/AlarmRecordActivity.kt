/*
 * Shows the alarm history for one device. The title comes from the sn extra, and the records are
 * fetched by the id extra, which defaults to 0 when it is absent. getData loads the records once
 * in onCreate and hands them to the quick adapter. On code 1000 it also sets the confirm button's
 * label to the total count. Each row shows its time, main lock status, car status, address and a
 * 1-based index, and it holds a nested two-column grid of sub-lock statuses built by
 * SecondLockAdapter.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.SecondLockAdapter
import com.valtabex.tutuyou.core.vo.AlarmLogVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_alarm_record.*

class AlarmRecordActivity : BaseActionBarActivity() {


    // Lazy, so the inner Adapter is first built when initRecyclerView uses it, which happens after
    // the layout is set.
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_record)
        val sn = intent.getStringExtra("sn")
        setActionBarTitle(sn)
        initRecyclerView()
        getData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The footer is added once here and stays below whatever list setNewData supplies later.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        loading(this, true)
        val subscribe = ApiServiceClient.apiService.getAlarmLog(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                        // The label reports the size of the returned list, so three records give
                        // 共3次. The click action passed here is empty.
                        setConfirmButtonOnClickListener("共${it.data.size}次",
                                R.color.color_488) { }
                    }
                }, {
                    loading(this, false)
                })
        addDisposable(subscribe)
    }

    inner class Adapter : BaseQuickAdapter<AlarmLogVo, BaseViewHolder>(R.layout.item_alarm_record, null) {

        override fun convert(helper: BaseViewHolder, item: AlarmLogVo) {
            // adapterPosition starts at 0, so the first row reads 第1次 and the third reads 第3次.
            helper.setText(R.id.createTime, getFormatDate(item.createTime))
                    .setText(R.id.mainLockStatus, "主锁:${item.mainLockStatus}")
                    .setText(R.id.carStatus, item.carStatus)
                    .setText(R.id.address, item.address)
                    .setText(R.id.index, "第${helper.adapterPosition + 1}次")

            // Every bind builds a new grid manager and a new SecondLockAdapter from this item's
            // subLockStatus. Because of this, a recycled row never shows the previous item's
            // sub-locks. Turning off focus keeps the nested list from taking focus.
            helper.getView<RecyclerView>(R.id.recycler).apply {
                isFocusable = false
                // 嵌套列表不滚动
                layoutManager = object : GridLayoutManager(helper.itemView.context, 2) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }

                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                }
                adapter = SecondLockAdapter(item.subLockStatus)
            }
        }

    }


}
