/*
 * Shows a pull-to-refresh list of driver orders and lets the driver accept one. After the view is
 * created, the fragment registers for events, wires the list, and loads it with
 * getDriverOrderTask, passing 2 first and null for every other argument. The accept button clears
 * the stored driver and car ids and calls subscribeTask. The reply's type then either posts a
 * refresh event, which this fragment's own subscriber turns into a reload, or opens a dialog. In
 * that dialog, picker activities return their choices through onActivityResult into shared fields.
 * The dialog's confirm button then resubmits with those choices.
 */
package com.valtabex.android.tutuyou.ui.driver.task

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.driver.my.car.SelectCarListActivity
import com.valtabex.android.tutuyou.ui.driver.my.driver.SelectDriverActivity
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginActivity
import com.valtabex.tutuyou.core.dto.GrabSingleDto
import com.valtabex.tutuyou.core.vo.GrabSingleVo
import com.valtabex.tutuyou.core.vo.OrderListVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_refresh_recycler_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.jetbrains.anko.support.v4.toast
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class SubscribeTaskFragment : BaseFragment() {


    /**
     * Holds the data of the latest subscribeTask reply, set on every successful response whatever
     * its code; the selection dialog reads its drivers, cars and id.
     */
    var vo: GrabSingleVo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refresh_recycler_layout, container, false)
    }

    /**
     * The synthetic refreshLayout and recyclerView references only resolve once the view is
     * inflated, so setup runs here; initRecyclerView precedes getData so the reply has an adapter
     * to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        getData()
    }

    /**
     * Delivered on the main thread; only DRIVER_TASK_REFRESH reloads the list, and subscribeTask
     * posts that state after a type 1 reply, so an accepted order refreshes this list through the
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.DRIVER_TASK_REFRESH -> {
                getData()
            }
            else -> {
            }
        }
    }

    private fun initRecyclerView() {
        // The pull gesture reuses getData; stopRefresh then ends the refresh header on both
        // success and failure.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        // A tap on the row opens the details screen with the order id as the "id" extra, while the
        // accept button inside the row has its own listener set in convert.
        adapter.setOnItemClickListener { _, _, position ->
            val dto = adapter.data[position]
            loge("id: ${dto.id}")
            startActivity<TaskDetailsActivity>(
                "id" to dto.id
            )
        }
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val text = emptyView.findViewById<TextView>(R.id.text)
        text.text = "暂无订阅货源订单"
        adapter.emptyView = emptyView
        // Footers are removed before one is added, so the list ends up with exactly one footer.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
    }

    /**
     * Shows the loading state, runs the request on the io scheduler and handles the reply on the
     * main thread. Success replaces the adapter data wholesale; failure only logs, so the previous
     * rows stay visible.
     */
    private fun getData() {
        loading(true, "正在加载...")
        val loadList = ApiServiceClient.apiService.getDriverOrderTask(
            2, null, null, null, null, null, null, null, null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                stopRefresh()

                adapter.setNewData(it.data)
            }, {
                loading(false)
                stopRefresh()
                loge(it.localizedMessage)
            })
        addDisposable(loadList)
    }

    private fun stopRefresh() {
        // The synthetic view lookup can yield null once the view is gone, so the header is only
        // completed when it still exists.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        // Re-enables load-more and marks it complete so the adapter's load-more state is reset
        // after every load.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    /**
     * Each dialog show reassigns these text views, so onActivityResult writes picked names into
     * the current dialog; the ids stay null until a picker returns.
     */
    var firstDriverText: TextView? = null

    var firstDriverId: Long? = null

    private var secondDriverId: Long? = null

    var secondDriverText: TextView? = null

    private var plateNumberId: Long? = null

    var plateNumberText: TextView? = null


    /**
     * Lazy, so the inner Adapter is created after the fragment and can reach its selection fields
     * and subscribeTask.
     */
    private val adapter by lazy {
        Adapter()
    }
    private val dto by lazy {
        GrabSingleDto()
    }

    /**
     * The single lazy dto is reused, so every call overwrites its order and selection fields. The
     * driver and car ids are set in onActivityResult and cleared by the accept button, so a resubmit
     * from the dialog sends the current choices.
     */
    fun subscribeTask(orderId: Long) {
        loading(true)
        dto.orderId = orderId
        dto.mainDriverId = firstDriverId
        dto.deputyDriverId = secondDriverId
        dto.carId = plateNumberId

        val subscribeTask = ApiServiceClient.apiService.subscribeTask(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                vo = it.data
                // Only code 1000 inspects the type, and types other than 1 to 4 do nothing; code
                // 9999 shows the reply message with an action that opens the margin screen, and
                // any other code just hides loading.
                if (it.code == 1000) {
                    val type = it.data.type
                    when (type) {
                        1 -> {
                            toast("抢单成功")
                            postEvent(EventMessage.EventState.DRIVER_TASK_REFRESH, "")
                        }
                        2 -> {
                            // Type 2 means the reply carries lists to choose from, so vo was just
                            // set for the dialog to read.
                            showSelectDriverOrCarDialog()
                        }
                        3 -> {
                            toast("没有空闲的车辆")
                        }
                        4 -> {
                            toast("没有空闲的司机")
                        }
                    }
                } else if (it.code == 9999) {
                    showSimpleDialog(this, it.message, "去补缴", "取消") {
                        startActivity<MyMarginActivity>()
                    }
                }
            }, {
                loading(false)
                loge(it.localizedMessage)
            })
        addDisposable(subscribeTask)
    }

    fun showSelectDriverOrCarDialog() {
        // The main driver is mandatory before confirming, while the second driver and the car may
        // stay null and are sent as such.
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_select_driver_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {
                    // The views are fetched on every show, replacing references to any earlier
                    // dialog's views.
                    firstDriverText = anyLayer.getView(R.id.firstDriver)
                    secondDriverText = anyLayer.getView(R.id.secondDriver)
                    plateNumberText = anyLayer.getView(R.id.plateNumber)
                    firstDriverText?.setOnClickListener {
                        startActivityForResult<SelectDriverActivity>(
                            selectFirstDriverCode,
                            "list" to Gson().toJson(vo?.drivers)
                        )
                    }

                    secondDriverText?.setOnClickListener {
                        startActivityForResult<SelectDriverActivity>(
                            selectSecondDriverCode,
                            "list" to Gson().toJson(vo?.drivers)
                        )
                    }

                    plateNumberText?.setOnClickListener {
                        startActivityForResult<SelectCarListActivity>(
                            selectPlateNumberCode,
                            "list" to Gson().toJson(vo?.cars)
                        )
                    }

                    anyLayer.getView<TextView>(R.id.selectDriverOrCar).setOnClickListener {
                        // Confirm resubmits with the id from vo, the reply that opened this
                        // dialog, and dismisses right after sending; if that reply is type 2
                        // again, a fresh dialog opens.
                        if (firstDriverId == null) {
                            toast("请选择主司机")
                        } else {
                            subscribeTask(vo!!.id)
                            anyLayer.dismiss()
                        }
                    }
                }

                override fun onDismiss(anyLayer: AnyLayer) {

                }
            }).contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator {
                    val animator = AnimHelper.createAlphaInAnim(target)
                    return animator
                }

                override fun outAnim(target: View): Animator {
                    val animator = AnimHelper.createAlphaOutAnim(target)
                    return animator
                }
            }).show()

    }

    /**
     * These three request codes tell onActivityResult which picker returned, and so which text
     * view and id field to update.
     */
    val selectFirstDriverCode: Int = 201
    val selectSecondDriverCode: Int = 202
    val selectPlateNumberCode: Int = 203

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data is used; a cancelled picker leaves the earlier choice. A
        // missing "id" extra falls back to 0, so for example a 202 result without it sets
        // secondDriverId to 0, not null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                selectFirstDriverCode -> {
                    firstDriverText?.text = data.getStringExtra("name")
                    firstDriverId = data.getLongExtra("id", 0)
                }
                selectSecondDriverCode -> {
                    secondDriverText?.text = data.getStringExtra("name")
                    secondDriverId = data.getLongExtra("id", 0)
                }
                selectPlateNumberCode -> {
                    plateNumberText?.text = data.getStringExtra("name")
                    plateNumberId = data.getLongExtra("id", 0)
                }
            }
        }
    }

    /**
     * An inner class, so the accept listener can clear the fragment's selection fields and call
     * subscribeTask.
     */
    inner class Adapter : BaseQuickAdapter<OrderListVo, BaseViewHolder>(R.layout.item_driver_order) {
        override fun convert(helper: BaseViewHolder, item: OrderListVo) {
            // Binds one order row; the lock label uses one text when isLock is 1 and the other for
            // any other value, and price and deposit are prefixed with the currency sign.
            helper.setText(
                R.id.loadDetailAddress,
                item.addressVo?.loadDetailAddress
            )
                .setText(
                    R.id.unloadDetailAddress,
                    item.addressVo?.unloadDetailAddress
                )
                .setText(
                    R.id.price,
                    "￥${item.driverPrice}"
                )
                .setText(
                    R.id.againstFood,
                    "装车点距您${item.distance}"
                )
                .setText(
                    R.id.totalCountTime,
                    "${getFormatDate(item.loadOilTime)}装货"
                )
                .setText(
                    R.id.ment_name,
                    item.mediumType
                )
                .setText(
                    R.id.weightText,
                    "${item.weight}吨"
                )
                .setText(
                    R.id.lockText,
                    if (item.isLock == 1) {
                        "需取锁"
                    } else {
                        "无锁"
                    }
                )
                .setText(
                    R.id.mileageText,
                    "押金￥${item.driverDeposit}"
                )
            val acceptOrder = helper.getView<TextView>(R.id.acceptOrder)
            // The accept button clears earlier selections and submits right away. A type 2 reply
            // then opens the selection dialog.
            acceptOrder.setOnClickListener {
                firstDriverId = null
                secondDriverId = null
                plateNumberId = null
                subscribeTask(item.id)
            }
        }
    }

}
