/*
 * Lists the usage records of one set-meal, identified by the id extra and titled by the name extra
 * that OverdueSetMealActivity sends. onCreate sets the title, prepares the list with a footer, and
 * then fetches once; there is no refresh.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.SetMealRecordVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_using_record.*

class UsingRecordActivity : BaseActionBarActivity() {

    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_using_record)
        // getStringExtra yields null when the extra is missing, and that null is what reaches
        // setActionBarTitle.
        val stringExtra = intent.getStringExtra("name")
        setActionBarTitle(stringExtra)
        initRecyclerView()
        getData()

    }

    // 初始化RecyclerView
    private fun initRecyclerView() {
        // recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    // 获取数据
    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.getSetMealRecord(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    // Unlike the other set-meal screens, this one does not check the response
                    // code: every successful response replaces all rows with its data.
                    adapter.setNewData(it.data)
                }, {
                    // Errors only hide the loading indicator; the list keeps whatever it showed.
                    loading(this, false)
                })
        addDisposable(disposable)
    }

    inner class Adapter : BaseQuickAdapter<SetMealRecordVo, BaseViewHolder>(R.layout.item_using_record, null) {
        override fun convert(helper: BaseViewHolder, item: SetMealRecordVo) {
            helper.setText(R.id.orderNo, item.orderNo)
            // Both times use getFormatDate, the same formatter the package list uses for its
            // opening date.
            helper.setText(R.id.startTime, getFormatDate(item.startTime))
            helper.setText(R.id.endTime, getFormatDate(item.endTime))
        }
    }

}
