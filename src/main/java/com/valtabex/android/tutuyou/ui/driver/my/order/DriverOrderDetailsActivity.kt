/*
 * Shows one driver order, fetched by the "id" long extra of the launching intent, as four row
 * models in a MultiTypeAdapter, and picks which action buttons are visible from the order status.
 * getData reloads everything on each onResume and on every DRIVER_ORDER_REFRESH or PUSH_ORDER
 * event. Each action sends a request on the io scheduler and handles the reply on the main thread,
 * with loading(true) and loading(false) around it and the subscription passed to addDisposable.
 * Most successful actions post DRIVER_ORDER_REFRESH, which brings the screen back through getData.
 * The timeline link on the last row opens a dialog listed by the inner TimeLineAdapter.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.animation.Animator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RatingBar

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.event.EventMessage.EventState.*
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.TimeLineEntity
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsAddress
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsAddressItemViewBinder
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsDriver
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsDriverItemViewBinder
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsHead
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsHeadItemViewBinder
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsOther1
import com.valtabex.android.tutuyou.ui.driver.my.order.multitype.OrderDetailsOther1ItemViewBinder
import com.valtabex.tutuyou.core.dto.OrderCommentDto
import com.valtabex.tutuyou.core.dto.ReceiptDto
import com.valtabex.tutuyou.core.enums.OrderGoodsStatus
import com.valtabex.tutuyou.core.enums.OrderStatus.*
import com.valtabex.tutuyou.core.vo.DriverOilOrderVo
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_driver_order_details.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * 司机订单详情界面
 */
class DriverOrderDetailsActivity : BaseActionBarActivity() {
    /**
     * Both are lazy, so the first use in initRecyclerView or getData creates them; items is the
     * backing list that getData clears, refills and hands to the adapter.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val items: Items by lazy { Items() }

    /**
     * Replaced only when the details request returns code 1000; stays null until then, and failed
     * loads leave the previous value.
     */
    var data: DriverOilOrderVo? = null

    /**
     * The first load does not happen here: onResume runs after onCreate and calls getData, so the
     * adapter is already attached when rows arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_order_details)
        setActionBarTitle("订单详情")
        initRecyclerView()
        registerEvent()
        setMoreButtonOnClickListener(MoreDialogAction(this))
        placeArrival.setOnClickListener { placeArrival() }
        // No request is sent for this button; it opens UploadReceiptActivity with the same id, and
        // the reload on return comes from onResume.
        loadingFinished.setOnClickListener {
            // A missing extra gives id 0, the same default every request in this class uses.
            startActivity<UploadReceiptActivity>("id" to intent.getLongExtra("id", 0))
        }
        unloadingFinished.setOnClickListener { unloadingFinished() }
        cancelOrder.setOnClickListener(CancelOrderClickListener(this))
        deleteOrder.setOnClickListener { deleteOrder() }
        cancelAudit.setOnClickListener { cancelApply() }
        evaluate.setOnClickListener { showEvaluationDialog() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onEventMessage(event: EventMessage) {
        // A null state and every state other than the two below are ignored.
        event.state?.let {
            when (it) {
                DRIVER_ORDER_REFRESH -> {
                    getData()
                }
                EventMessage.EventState.PUSH_ORDER -> getData()

                else -> {}
            }
        }

    }


    /**
     * Reloading on every resume keeps the buttons in step with the server after returning from
     * UploadReceiptActivity or any other screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initRecyclerView() {
        // Kept in a local so the timeline callback can be set before the binder is registered for
        // OrderDetailsOther1 rows.
        val OrderDetailsOther1ItemViewBinder = OrderDetailsOther1ItemViewBinder()
        OrderDetailsOther1ItemViewBinder.setTimeLineOnClick { getTimeLine() }
        adapter.register(OrderDetailsHead::class.java, OrderDetailsHeadItemViewBinder())
        adapter.register(OrderDetailsAddress::class.java, OrderDetailsAddressItemViewBinder())
        adapter.register(OrderDetailsDriver::class.java, OrderDetailsDriverItemViewBinder())
        adapter.register(OrderDetailsOther1::class.java, OrderDetailsOther1ItemViewBinder)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    /**
     * Only a code of 1000 opens the dialog; any other code or a network error just ends the
     * loading state with no message.
     */
    private fun getTimeLine() {
        loading(true)
        addDisposable(ApiServiceClient.apiService.getTimeLine(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                if (it.code == 1000) {
                    AnyLayer.with(this).contentView(R.layout.dialog_time_line_layout).backgroundColorRes(R.color.dialog_bg)
                        .gravity(Gravity.CENTER)
                        .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                            override fun onShow(anyLayer: AnyLayer) {
                                val timeLineList = anyLayer.getView<RecyclerView>(R.id.recyclerView)
                                timeLineList.layoutManager = LinearLayoutManager(this@DriverOrderDetailsActivity)
                                // Each group in the reply becomes one header entity with the group
                                // name, followed by one entity per element of its list. For
                                // example, groups with 2 and 1 entries give 5 rows: header, 2
                                // rows, header, 1 row. The inner it names the group, the innermost
                                // one the element.
                                timeLineList.adapter = TimeLineAdapter(it.data.flatMap { listOf(TimeLineEntity(true, it.name)) + it.list.map { TimeLineEntity(it) } })
                            }

                            override fun onDismiss(anyLayer: AnyLayer) {
                            }
                        })
                        .show()
                }
            }, { loading(false) })
        )
    }

    /**
     * 获取数据
     */
    private fun getData() {
        loading(true)
        // All eight buttons are hidden first so that only those chosen below for the new status
        // stay visible; a status not listed below leaves them all hidden.
        cancelOrder.visibility = View.GONE
        unloadingFinished.visibility = View.GONE
        loadingFinished.visibility = View.GONE
        placeArrival.visibility = View.GONE
        deleteOrder.visibility = View.GONE
        contactCustomerService.visibility = View.GONE
        cancelAudit.visibility = View.GONE
        evaluate.visibility = View.GONE

        addDisposable(
            ApiServiceClient.apiService.getDriverOrderDetails(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    loading(false)
                    // The list is emptied before the code check, so a non-1000 reply clears the
                    // rows before the screen closes.
                    items.clear()
                    adapter.notifyDataSetChanged()
                    if (entity.code == 1000) {
                        data = entity.data
                        // Rows are always added in this order: head, address, driver, other;
                        // nullable text fields fall back to an empty string.
                        items.add(
                            OrderDetailsHead(
                                headImage = entity.data.headImage,
                                phone = entity.data.mainDriverPhone ?: ""
                            )
                        )
                        // The two contact lines are built as name(phone) from four separate
                        // fields.
                        items.add(
                            OrderDetailsAddress(
                                startName = entity.data.addressVo.loadDetailAddress ?: "",
                                startAddress = entity.data.addressVo.startStreet ?: "",
                                startContact = "${entity.data.addressVo.loadName}(${entity.data.addressVo.loadPhone})",
                                endName = entity.data.addressVo.unloadDetailAddress ?: "",
                                endAddress = entity.data.addressVo.endStreet ?: "",
                                endContact = "${entity.data.addressVo.unloadName}(${entity.data.addressVo.unloadPhone})",
                                transportMileage = entity.data.distance ?: "",
                                loadCoordinate = entity.data.addressVo.loadCoordinate ?: "",
                                unloadCoordinate = entity.data.addressVo.unloadCoordinate ?: ""
                            )
                        )
                        items.add(
                            OrderDetailsDriver(
                                type = entity.data.showDriverType,
                                carNumber = entity.data.carNumber ?: "",
                                mainDriverName = entity.data.mainDriverName ?: "",
                                mainDriverPhone = entity.data.mainDriverPhone ?: "",
                                deputyDriverName = entity.data.deputyDriverName ?: "",
                                deputyDriverPhone = entity.data.deputyDriverPhone ?: ""
                            )
                        )
                        // loadOilTime is formatted by getFormatDate before it reaches the row.
                        items.add(
                            OrderDetailsOther1(
                                loadOilTime = entity.data.loadOilTime.getFormatDate(),
                                mediumType = entity.data.mediumType ?: "",
                                weight = entity.data.weight ?: "",
                                orderNo = entity.data.orderNo ?: "",
                                remark = entity.data.remark ?: ""
                            )
                        )
                        // A null orderStatus leaves every button hidden.
                        entity.data.orderStatus?.let {
                            when (it) {
                                DAIJIESHOU -> {
                                    cancelOrder.visibility = View.VISIBLE
                                }
                                YIJIEDAN -> {
                                    cancelOrder.visibility = View.VISIBLE
                                    placeArrival.visibility = View.VISIBLE
                                }
                                ZHUANGCHEZHONG -> {
                                    cancelOrder.visibility = View.VISIBLE
                                    loadingFinished.visibility = View.VISIBLE
                                }
                                // Only the unloading button can appear in this status, and only
                                // while goodsStatus is WEISHOUHUO; cancel is not offered.
                                YUNSHUZHONG -> {
                                    if (entity.data!!.goodsStatus == OrderGoodsStatus.WEISHOUHUO) {
                                        unloadingFinished.visibility = View.VISIBLE
                                    } else {
                                        unloadingFinished.visibility = View.GONE
                                    }
                                }
                                // This status and the other statuses that only show
                                // contactCustomerService get no action button with a request
                                // behind it.
                                SHENSUSHENHEZHONG -> {
                                    contactCustomerService.visibility = View.VISIBLE
                                }
                                TOUSUSHENHEZHONG -> {
                                    contactCustomerService.visibility = View.VISIBLE
                                }
                                SHENSUTONGGUO -> {
                                    contactCustomerService.visibility = View.VISIBLE
                                    deleteOrder.visibility = View.VISIBLE
                                }
                                // deleteOrder is always shown here; evaluate ends up visible only
                                // when commentType is 2, because the later if/else overrides the
                                // earlier VISIBLE.
                                DAIPINGJIA -> {
                                    deleteOrder.visibility = View.VISIBLE
                                    evaluate.visibility = View.VISIBLE
                                    if (entity.data?.commentType == 2) {
                                        evaluate.visibility = View.VISIBLE
                                    } else {
                                        evaluate.visibility = View.GONE
                                    }
                                }
                                // The only button here is cancelAudit, whose click calls
                                // cancelApply.
                                YIPINGJIA -> {
                                    cancelAudit.visibility = View.VISIBLE
                                }
                                YIJIEDANQUXIAO -> {
                                    contactCustomerService.visibility = View.VISIBLE
                                }
                                ZHUANGCHEZHONGQUXIAO -> {
                                    contactCustomerService.visibility = View.VISIBLE
                                }
                                QUXIAODINGDAN -> {
                                    deleteOrder.visibility = View.VISIBLE
                                }
                                else -> {
                                }
                            }
                        }
                        // The adapter gets the filled list only after the buttons are set; the
                        // earlier notify already showed the emptied list.
                        adapter.setItems(items)
                        adapter.notifyDataSetChanged()
                    } else {
                        // A non-1000 reply shows the server message and closes the screen.
                        toast(entity.message)
                        finish()
                    }
                },
                    {
                        // On a network error the message is logged, the screen stays open and the
                        // rows from the last load remain.
                        loading(false)
                        loge(it.localizedMessage)
                    })
        )
    }

    /**
     * The evaluation dialog can be closed by its close view or by submitting. Both open and close
     * use zoom plus alpha animations.
     */
    private fun showEvaluationDialog() {
        AnyLayer.with(this).contentView(R.layout.dialog_complete_evaluation_layout).backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {
                    // The listener is set in onShow because the dialog views can only be looked up
                    // after the layer is shown.
                    anyLayer.getView<View>(R.id.submit).setOnClickListener {
                        // The label is always sent as an empty string. The rating is a Float and
                        // toInt truncates it, so 3.5 stars is sent as 3.
                        submitEvaluation(
                            anyLayer.getView<EditText>(R.id.content).text.toString(),
                            "",
                            anyLayer.getView<RatingBar>(R.id.ratingBar).rating.toInt()
                        )
                        // The dialog closes at once and does not wait for the request to finish.
                        anyLayer.dismiss()
                    }
                }

                override fun onDismiss(anyLayer: AnyLayer) {
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(content: View): Animator = AnimHelper.createZoomAlphaInAnim(content)

                override fun outAnim(content: View): Animator = AnimHelper.createZoomAlphaOutAnim(content)
            }).onClick(R.id.close, AnyLayer.OnLayerClickListener { anyLayer, _ -> anyLayer.dismiss() })
            .show()
    }

    /**
     * The comment DTO carries the order id from the intent and type 2. Any reply shows its
     * message. It then posts USER_ORDER_REFRESH, a state onEventMessage here ignores, so this
     * screen only updates on its next onResume.
     */
    fun submitEvaluation(content: String, label: String, star: Int) {
        val dto = OrderCommentDto().apply {
            id = intent.getLongExtra("id", 0)
            this.content = content
            this.label = label
            this.star = star
            type = 2
        }
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.postComment(dto.toRequestBody())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loading(false)
                    toast(it.message)
                    postEvent(USER_ORDER_REFRESH, "")
                }, { loading(false) })
        )
    }

    /**
     * The server message is shown whatever the code; only code 1000 posts DRIVER_ORDER_REFRESH,
     * and the screen stays open to reload.
     */
    fun cancelApply() {
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.cancelApply(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(DRIVER_ORDER_REFRESH, "")
                    }
                }, { loading(false) })
        )

    }

    /**
     * 取消订单
     */
    fun cancelOrder() {
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.grabSingle(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(DRIVER_ORDER_REFRESH, "")
                        finish()
                    }
                }, { loading(false) })
        )

    }

    /**
     * 删除订单
     */
    fun deleteOrder() {
        // The server message is shown for any code; code 1000 also posts DRIVER_ORDER_REFRESH and
        // closes the screen, and a network error shows a fixed failure toast.
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.deleteOrder(intent.getLongExtra("id", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(DRIVER_ORDER_REFRESH, "")
                        finish()
                    }
                }, {
                    loading(false)
                    toast("删除失败")
                })
        )

    }

    /**
     * The whole request is built and sent inside the block passed to location, so nothing is sent
     * unless that block runs.
     */
    private fun placeArrival() {
        location {
            val dto = ReceiptDto().apply {
                id = intent.getLongExtra("id", 0)
                // Arrival and unloading share arriveOrder and ReceiptDto; only this type field
                // differs: 1 here, 3 in unloadingFinished.
                type = 1
            }
            loading(true)
            addDisposable(
                ApiServiceClient.apiService.arriveOrder(dto.toRequestBody()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        loading(false)
                        // Any reply shows its message; only code 1000 posts DRIVER_ORDER_REFRESH.
                        toast(it.message)
                        if (it.code == 1000) {
                            postEvent(DRIVER_ORDER_REFRESH, "")
                        }
                    }, { loading(false) })
            )
        }
    }

    /**
     * Unlike placeArrival, this does not go through location. The message is shown only for code
     * 1000, and that is also the only case that posts DRIVER_ORDER_REFRESH.
     */
    private fun unloadingFinished() {
        val dto = ReceiptDto().apply {
            id = intent.getLongExtra("id", 0)
            type = 3
        }
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.arriveOrder(dto.toRequestBody()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(DRIVER_ORDER_REFRESH, "")
                    }
                }, { loading(false) })
        )
    }

    /**
     * A section adapter: entities built as headers use item_time_line_head and are bound by
     * convertHead, the rest use item_time_line and are bound by convert.
     */
    inner class TimeLineAdapter(list: List<TimeLineEntity>) :
        BaseSectionQuickAdapter<TimeLineEntity, BaseViewHolder>(
            R.layout.item_time_line, R.layout.item_time_line_head, list
        ) {

        /**
         * A header row shows only the group name stored in header.
         */
        override fun convertHead(helper: BaseViewHolder, item: TimeLineEntity) {
            helper.setText(R.id.title, item.header)
        }

        override fun convert(helper: BaseViewHolder, item: TimeLineEntity) {
            // Each entry shows its createTime as it came from the server, then two spaces, then
            // its name; no date formatting is applied here.
            helper.setText(R.id.title, "${item.t.createTime}  ${item.t.name}")
        }
    }

}
