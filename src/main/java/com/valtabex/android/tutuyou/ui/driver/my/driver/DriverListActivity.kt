/*
 * Shows the user's drivers in a pull-to-refresh list and lets them delete or terminate each one,
 * depending on its status. onCreate wires the list and then calls onRefresh, which clears the
 * adapter and fetches the list. A pull-down, a REFRESH_STAFF event and a successful deleteUser all
 * lead back into onRefresh. Both network calls run on an IO thread, deliver results on the main
 * thread and hand their disposables to addDisposable. stopRefresh ends the pull animation and the
 * loading indicator whether the fetch succeeds or fails, and convert sets each row's action button
 * from the driver's status.
 */
package com.valtabex.android.tutuyou.ui.driver.my.driver

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.DriverListEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_driver_list.*
import kotlinx.android.synthetic.main.list_empty_layout.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

/**
 * 司机列表
 */
class DriverListActivity : BaseActionBarActivity() {


    /**
     * Created on first use, so the list view, the refresh path and the delete path all share this
     * one adapter instance.
     */
    private val adapter by lazy { Adapter() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_list)
        setActionBarTitle("我的司机")
        registerEvent()
        setConfirmButtonOnClickListener("新增") {
            startActivity<NewDriverActivity>()
        }
        initRecyclerView()
        onRefresh()
    }


    /**
     * Runs on the main thread for each EventMessage delivered to this activity; only REFRESH_STAFF
     * reloads the list, and every other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.REFRESH_STAFF -> {
                onRefresh()
            }
            else -> {}
        }
    }

    private fun onRefresh() {
        // Load more is switched off and the data cleared before fetching, so the empty view shows
        // until getData answers; stopRefresh switches load more back on.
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
        // The footer is added once here; onRefresh replaces only the data, so the footer stays
        // across reloads.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        adapter.emptyView =
            View.inflate(applicationContext, R.layout.list_empty_layout, null).apply {
                text.text = "暂无司机"
            }
    }


    /**
     * Only a response with code 1000 replaces the list; any other code or an error leaves the list
     * as onRefresh cleared it, but stopRefresh runs on both paths.
     */
    private fun getData() {
        val d = ApiServiceClient.apiService
            .getDriverList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopRefresh()
                if (it.code == 1000) {
                    adapter.setNewData(it.data)
                }
            }, {
                stopRefresh()
            })
        addDisposable(d)
    }

    /**
     * 删除司机或解约司机
     */
    fun deleteUser(id: Long, type: Int) {
        // type is 1 to delete and 2 to terminate, as the row buttons pass it; the loading
        // indicator shown here is hidden in both callbacks.
        loading(context = this, isLoading = true)
        val d = ApiServiceClient.apiService
            .deleteUser(id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(context = this, isLoading = false)
                // The server's message is toasted for any response, whatever its code, while an
                // error shows a fixed text instead.
                toast(it.message)
                if (it.code == 1000) {//删除成功
                    // On success this screen reloads, and REFRESH_STAFF is posted so other
                    // subscribers reload too.
                    onRefresh()
                    postEvent(EventMessage.EventState.REFRESH_STAFF, "")
                }
            }, {
                loading(context = this, isLoading = false)
                toast("删除失败")
            })
        addDisposable(d)
    }

    private fun stopRefresh() {
        // The callback can arrive when the synthetic view lookup returns null, so the check skips
        // the call in that case.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(context = this, isLoading = false)
        // Re-enabling load more and marking it complete resets the adapter's load-more state after
        // each fetch.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }


    inner class Adapter : BaseQuickAdapter<DriverListEntity, BaseViewHolder>(
        R.layout.item_driver_status_list,
        null
    ) {
        /**
         * Status 1 or 2 gives a delete button (type 1), 3 gives a terminate button (type 2) and 4
         * hides the button; any other value changes neither text view, so a reused row keeps its
         * old labels and listener.
         */
        override fun convert(helper: BaseViewHolder, item: DriverListEntity) {
            item.headImage.loadImage(helper.getView(R.id.headImage))
            helper.setText(R.id.name, item.name)
                .setText(R.id.phone, item.phone)

            var status = helper.getView<TextView>(R.id.status)
            var operation = helper.getView<TextView>(R.id.operation)
            // 复用的条目可能被隐藏过
            operation.visibility = View.VISIBLE
            if (item.status == 1) {//待审核
                status.text = "审核中"
                status.textColor = resources.getColor(R.color.color_ff63)
                operation.text = "删除"
                operation.setOnClickListener {
                    showSimpleDialog(this@DriverListActivity, "确定删除该司机吗?") {
                        deleteUser(item.id, 1)
                    }
                }
            } else if (item.status == 2) {//未通过，点击是删除
                status.text = "未通过"
                status.textColor = resources.getColor(R.color.color_ff63)
                operation.text = "删除"
                operation.setOnClickListener {
                    showSimpleDialog(this@DriverListActivity, "确定删除该司机吗?") {
                        deleteUser(item.id, 1)
                    }
                }
            } else if (item.status == 3) {//空闲中
                status.text = "空闲中"
                status.textColor = resources.getColor(R.color.color_3381)
                operation.text = "解约"
                operation.setOnClickListener {
                    showSimpleDialog(this@DriverListActivity, "确定解约该司机吗?") {
                        deleteUser(item.id, 2)
                    }
                }
            } else if (item.status == 4) {//跟车中
                status.text = "跟车中"
                status.textColor = resources.getColor(R.color.color_3381)
                // Drivers on a trip get no action, which is why the button is made visible again
                // above for reused rows.
                operation.visibility = View.GONE
            }
        }
    }
}
