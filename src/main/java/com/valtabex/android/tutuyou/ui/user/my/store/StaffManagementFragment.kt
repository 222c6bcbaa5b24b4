/*
 * Shows the store's staff as a pull-to-refresh list loaded from the API, and lets the user edit
 * staff or remove them through delete or termination buttons. After the view is created, the
 * fragment registers for events, sets up the list and calls onRefresh. onRefresh clears the
 * adapter, and getData then fills it on the main thread. A confirmed delete or termination goes to
 * staffOption, which posts REFRESH_STAFF on success; onEventMessage receives that event and
 * reloads the list. Every Rx subscription is handed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.StaffEntity
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_refresh_recycler_layout.*
import kotlinx.android.synthetic.main.list_empty_layout.view.*

import org.jetbrains.anko.support.v4.startActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StaffManagementFragment : BaseFragment() {

    /**
     * Created on first use, so initRecyclerView and onRefresh share this same instance whichever
     * touches it first.
     */
    private val adapter: StaffManagementFragment.Adapter by lazy { Adapter() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_refresh_recycler_layout,container,false)
    /**
     * The list is set up before the first load so the footer and empty view are attached when data
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        onRefresh()
    }
    /**
     * Delivered on the main thread, so it can touch the adapter directly; every event state other
     * than REFRESH_STAFF is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.REFRESH_STAFF -> onRefresh()
            else -> {}
        }
    }

    /**
     * Load-more stays off and the old rows are cleared until stopRefresh runs at the end of the
     * request, so stale rows never show during a reload.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView(){
        // The pull gesture reuses onRefresh, so a manual pull and an event-driven reload take the
        // same path.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
        onRefresh()
    }
    })
    recyclerView.layoutManager = LinearLayoutManager(applicationContext)
    recyclerView.adapter = adapter
        // Existing footers are removed first so that calling this again never stacks a second
        // footer.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
    adapter.setOnItemClickListener { _, _, _ -> }
    // Shown by the adapter whenever its data is empty, including after onRefresh clears it.
    val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        emptyView.text.text = "暂无员工"
    adapter.setEmptyView(emptyView)
}

    /**
     * The request runs on the io scheduler and results come back on the main thread. Only code
     * 1000 replaces the rows; any other code leaves the list cleared. Both outcomes call
     * stopRefresh so the spinner always ends.
     */
    private fun getData() {

        val disposable = ApiServiceClient.apiService.getUserList(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) .subscribe(Consumer {
                    stopRefresh()
                    if (it.code == 1000) adapter.setNewData(it.data)
                }, Consumer {
                    stopRefresh()
                    loge(it.localizedMessage)
                })

        addDisposable(disposable)
    }
    private fun stopRefresh() {
        // Null-checked because the synthetic view can be gone if the response arrives after the
        // view is destroyed.
        if (refreshLayout != null) refreshLayout.refreshComplete()
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    /**
     * Only code 1000 triggers the REFRESH_STAFF post that reloads the list. Any other code or an
     * error just hides the loading indicator. The delete buttons pass status 1 and the termination
     * button passes 2.
     */
    fun staffOption(id: Long, status: Int) {
        loading(true)
        ApiServiceClient.apiService.deleteUser(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loading(false)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.REFRESH_STAFF, "")
                    }
                }, Consumer {
            loading(false)
        }).run { addDisposable(this) }
    }

     /**
      * Types 0, 1 and 3 share the _in layout and type 2 uses the _pass layout; passing null starts
      * the adapter with no rows.
      */
     inner class Adapter : BaseMultiItemQuickAdapter<StaffEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.item_staff_management_in)
            addItemType(1, R.layout.item_staff_management_in)
            addItemType(2, R.layout.item_staff_management_pass)
            addItemType(3, R.layout.item_staff_management_in)
        }

        /**
         * Each branch binds the name and phone. WEITIJIAO attaches no click listeners, and
         * YISHENHE does not set the status text.
         */
        override fun convert(helper: BaseViewHolder, item: StaffEntity) {
            when (item.check) {
                UserCheckStatus.WEITIJIAO -> {
                    helper.setText(R.id.status, item.check.getName())
                    helper.setText(R.id.staff_name, item.truename)
                    helper.setText(R.id.staff_phone, item.mobile)
                }
                UserCheckStatus.YITIJIAO -> {
                    helper.setText(R.id.status, item.check.getName())
                    helper.setText(R.id.staff_name, item.truename)
                    helper.setText(R.id.staff_phone, item.mobile)
                    //编辑员工
                    helper.getView<TextView>(R.id.edit).setOnClickListener {
                        startActivity<NewManagementActivity>("id" to item.id)
                    }
                    //删除员工
                    helper.getView<TextView>(R.id.delete).setOnClickListener {
                        val id = item.id
                        // Status 1 only shows a hint. Statuses 2 and 3 ask for confirmation first,
                        // then call staffOption(id, 1). Any other value does nothing.
                        when (item.status) {
                            1 -> showHintDialog("当前还有正在进行的订单，不可删除")
                            2 -> showSimpleDialog("当前该员工已与门店绑定，解约后相应店铺无法发单，您确定删除该员工吗？") {
                                staffOption(id, 1)
                            }
                            3 -> showSimpleDialog("当前该员工未与门店绑定，您确定删除该员工吗？") {
                                staffOption(id, 1)
                            }
                        }
                    }
                }
                UserCheckStatus.YISHENHE -> {
                    helper.setText(R.id.staff_name, item.truename)
                    helper.setText(R.id.staff_phone, item.mobile)

                    //编辑员工
                    helper.getView<TextView>(R.id.edit).setOnClickListener {
                        startActivity<NewManagementActivity>("id" to item.id)
                    }
                    //解约员工
                    helper.getView<TextView>(R.id.termination).setOnClickListener {
                        val id = item.id
                        when (item.status) {
                            1 -> showHintDialog("当前还有正在进行的订单，不可解约")
                            2 -> showSimpleDialog("当前该员工已与门店绑定，解约后相应店铺无法发单，您确定与该员工解约吗？") {
                                staffOption(id, 2)
                            }
                            3 -> showSimpleDialog("当前该员工未与门店绑定，您确定与该员工解约吗？") {
                                staffOption(id, 2)
                            }
                        }
                    }
                }
                UserCheckStatus.WEITONGGUO -> {
                    helper.setText(R.id.status, item.check.getName())
                    helper.setText(R.id.staff_name, item.truename)
                    helper.setText(R.id.staff_phone, item.mobile)

                    //编辑员工
                    helper.getView<TextView>(R.id.edit).setOnClickListener {
                        startActivity<NewManagementActivity>("id" to item.id)
                    }
                    //解约员工
                    helper.getView<TextView>(R.id.delete).setOnClickListener {
                        val id = item.id
                        when (item.status) {
                            1 -> showHintDialog("当前还有正在进行的订单，不可解约")
                            2 -> showSimpleDialog("当前该员工已与门店绑定，解约后相应店铺无法发单，您确定与该员工解约吗？") {
                                staffOption(id, 1)
                            }
                            3 -> showSimpleDialog("当前该员工未与门店绑定，您确定与该员工解约吗？") {
                                staffOption(id, 1)
                            }
                        }
                    }
                }
            }
        }
    }



}
