/*
 * Shows one user order, identified by the Long extra "id" in the intent. The list and bottom
 * action buttons are rebuilt on each resume and on refresh events. getData hides every action
 * button, then passes the server reply to OrderDetailsDataConsumer together with this activity.
 * That consumer can reach the public vo, adapter, items and savedInstanceState. Each action method
 * sends the same order id to the server and posts USER_ORDER_REFRESH or closes the screen. Every
 * RxJava subscription runs on the io scheduler, is observed on the main thread and is handed to
 * addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.TimeLineEntity
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.OrderImage
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.OrderImageBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderAppealDetails
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderAppealDetailsBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderCostDetails
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderCostDetailsBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsAddressItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsCancelOrderOther
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsCancelOrderOtherItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsComplaint
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsComplaintItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsDriverAccept
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsDriverAcceptItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsHeadAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsHeadAddressItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsRefund
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderDetailsRefundItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumber
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumberBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumberTime
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderNumberTimeBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderRemark
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.OrderRemarkBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserMapOrderInfo
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserMapOrderInfoBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverAcceptAddress
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverAcceptAddressItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverHead
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderDriverHeadItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderOrderInfo
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderOrderInfoBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderSearchDriver
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderSearchDriverItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderUnaccepted
import com.valtabex.android.tutuyou.ui.user.my.order.multitype.UserOrderUnacceptedItemViewBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderCarDetails
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderCarDetailsBinder
import com.valtabex.tutuyou.core.dto.CancelDto
import com.valtabex.tutuyou.core.dto.OrderAppealDto
import com.valtabex.tutuyou.core.dto.OrderCommentDto
import com.valtabex.tutuyou.core.vo.OrderVo
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * Every action reads the order id with intent.getLongExtra("id", 0), so a launch without that
 * extra sends 0 to the server.
 */
class OrderDetailsActivity : BaseActionBarActivity() {

    /**
     * lateinit and never assigned in this class, so the click handlers that read it need the data
     * loading to have set it first. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vo: OrderVo

    /**
     * Keeps the creation bundle so code outside onCreate can read it. It is null on a fresh start.
     */
    var savedInstanceState: Bundle? = null

    /**
     * Runs on the main thread, so getData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            // Both the refresh posted by this screen's own actions and an order push reload the
            // details. Every other event state is ignored.
            EventMessage.EventState.USER_ORDER_REFRESH, EventMessage.EventState.PUSH_ORDER -> getData()
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this is the first load as well. It also reloads after
        // returning from the complaint or appeal screens.
        getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        this.savedInstanceState = savedInstanceState
        setActionBarTitle("订单详情")
        registerEvent()
        initRecyclerView()
        // Both buttons share acceptOrder and differ only by the type code: 1 for accept, 2 for
        // refuse.
        findViewById<CardView>(R.id.accept).setOnClickListener { acceptOrder(1) }
        findViewById<CardView>(R.id.refuse).setOnClickListener { acceptOrder(2) }
        findViewById<CardView>(R.id.confirmReceipt).setOnClickListener { confirmReceipt() }
        findViewById<CardView>(R.id.cancelOrder).setOnClickListener { cancelOrder() }
        findViewById<CardView>(R.id.deleteOrder).setOnClickListener { deleteOrder() }/*投诉*/
        findViewById<CardView>(R.id.complaint).setOnClickListener {
            // A zero isComplaint value blocks the complaint screen and only shows a hint. Any
            // other value opens ComplaintActivity with the same order id.
            if (vo.isComplaint == 0) {
                showHintDialog("每个订单只能投诉2次哦")
            } else {
                startActivity<ComplaintActivity>("id" to intent.getLongExtra("id", 0))
            }
        }
        /*取消投诉*/
        findViewById<CardView>(R.id.cancelComplaint).setOnClickListener { cancelComplaint() }
        //申诉
        findViewById<CardView>(R.id.appeal).setOnClickListener {
            // Same gate as the complaint button, but keyed on isAppeal. Zero shows a hint,
            // anything else opens AppealActivity.
            if (vo.isAppeal == 0) {
                showHintDialog("每天只能提起申诉2次哦")
            } else {
                startActivity<AppealActivity>("id" to intent.getLongExtra("id", 0))
            }
        }
        //取消申诉
        findViewById<CardView>(R.id.cancelAppeal).setOnClickListener { cancelAppeal() }
        //投诉记录
        findViewById<CardView>(R.id.complaintsRecord).setOnClickListener { startActivity<ComplaintRecordActivity>("type" to 2, "id" to intent.getLongExtra("id", 0)) }
        //评价
        findViewById<CardView>(R.id.evaluate).setOnClickListener { showEvaluationDialog() }
    }

    /**
     * 接受或者拒绝
     */
    fun acceptOrder(type: Int) {
        // The loading indicator is cleared in both the success and error branches. A failed
        // request shows no message.
        loading(true)
        ApiServiceClient.apiService.acceptOrder(intent.getLongExtra("id", 0), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    // Posts the refresh even when the server reply carries a non-success code,
                    // because the reply's code is never checked here.
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                }, {
                    loading(false)
                }).also { addDisposable(it) }

    }

    /**
     * Created on first access and public, so OrderDetailsDataConsumer, which receives this
     * activity, can reach them.
     */
    val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    val items: Items by lazy { Items() }
    /**
     * Registers one binder per item class. An item whose class is not registered here cannot be
     * shown by the MultiType adapter.
     */
    private fun initRecyclerView() {
        // These three binders get the same timeline callback, so tapping the timeline in any of
        // those rows calls getTimeLine.
        val binder = UserOrderDriverAcceptAddressItemViewBinder()
        binder.setTimeLineOnClick {
            getTimeLine()
        }

        val binder1 = UserOrderOrderInfoBinder()
        binder1.setTimeLineOnClick {
            getTimeLine()
        }
        val binder2 = UserMapOrderInfoBinder()
        binder2.setTimeLineOnClick {
            getTimeLine()
        }

        adapter.register(UserOrderUnaccepted::class.java, UserOrderUnacceptedItemViewBinder())
        adapter.register(UserOrderSearchDriver::class.java, UserOrderSearchDriverItemViewBinder())
        adapter.register(UserOrderDriverHead::class.java, UserOrderDriverHeadItemViewBinder())
        adapter.register(UserOrderDriverAcceptAddress::class.java, binder)
        adapter.register(OrderDetailsCancelOrderOther::class.java, OrderDetailsCancelOrderOtherItemViewBinder())
        adapter.register(OrderDetailsRefund::class.java, OrderDetailsRefundItemViewBinder())//退款
        adapter.register(OrderDetailsHeadAddress::class.java, OrderDetailsHeadAddressItemViewBinder())
        adapter.register(OrderDetailsAddress::class.java, OrderDetailsAddressItemViewBinder())
        adapter.register(OrderDetailsDriverAccept::class.java, OrderDetailsDriverAcceptItemViewBinder())
        adapter.register(OrderDetailsComplaint::class.java, OrderDetailsComplaintItemViewBinder())
        adapter.register(OrderNumberTime::class.java, OrderNumberTimeBinder())
        adapter.register(OrderCostDetails::class.java, OrderCostDetailsBinder())
        adapter.register(UserOrderOrderInfo::class.java, binder1)
        adapter.register(OrderAppealDetails::class.java, OrderAppealDetailsBinder())
        adapter.register(UserMapOrderInfo::class.java, binder2)
        adapter.register(LockOrderCarDetails::class.java, LockOrderCarDetailsBinder())

        adapter.register(OrderNumber::class.java, OrderNumberBinder())
        adapter.register(OrderRemark::class.java, OrderRemarkBinder())
        adapter.register(OrderImage::class.java, OrderImageBinder())

        // A vertical linear list. The adapter is attached once here, and later loads only change
        // its data.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    /**
     * Resets the bottom bar to a known state before each load. All twelve action cards are hidden
     * and the container is shown, so buttons from an earlier status never stay visible. Showing
     * the buttons that fit the order is left to OrderDetailsDataConsumer.
     */
    private fun getData() {
        loading(true)
        findViewById<CardView>(R.id.cancelComplaint).visibility = View.GONE
        findViewById<CardView>(R.id.complaint).visibility = View.GONE
        findViewById<CardView>(R.id.evaluate).visibility = View.GONE
        findViewById<CardView>(R.id.cancelAppeal).visibility = View.GONE
        findViewById<CardView>(R.id.cancelOrder).visibility = View.GONE
        findViewById<CardView>(R.id.appeal).visibility = View.GONE
        findViewById<CardView>(R.id.refuse).visibility = View.GONE
        findViewById<CardView>(R.id.accept).visibility = View.GONE
        findViewById<CardView>(R.id.deleteOrder).visibility = View.GONE
        findViewById<CardView>(R.id.contactCustomerService).visibility = View.GONE
        findViewById<CardView>(R.id.confirmReceipt).visibility = View.GONE
        findViewById<CardView>(R.id.complaintsRecord).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE

        // onResume and refresh events can each start this request, so overlapping loads are
        // possible. Each one is tracked through addDisposable.
        ApiServiceClient.apiService.getUserOrderDetails(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderDetailsDataConsumer<Any>(this), {
                    // On failure the buttons stay hidden and the error is only logged.
                    loading(false)
                    loge(it.localizedMessage)
                }).also { addDisposable(it) }
    }

    /**
     * 乘客取消订单
     */
    fun cancelOrder() {
        // type 1 is the cancel code sent from this passenger screen.
        val dto = CancelDto().apply {
            id = intent.getLongExtra("id", 0)
            type = 1
        }
        loading(true)
        ApiServiceClient.apiService.cancelOrder(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // Only code 1000 shows the message, triggers a refresh and closes the screen.
                    // Any other code just clears the loading indicator and shows nothing.
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                        finish()
                    }
                }, {
                    loading(false)
                    // Falls back to a fixed message when the throwable has no localized message.
                    toast(it.localizedMessage ?: "取消订单失败")
                }).also { addDisposable(it) }
    }

    /**
     * Fetches the order's timeline and shows it in a new centered dialog. Each call builds a fresh
     * dialog.
     */
    private fun getTimeLine() {
        loading(true)
        ApiServiceClient.apiService.getTimeLine(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // Each group becomes a header row followed by its entries, shown in a dialog
                    val list = ArrayList<TimeLineEntity>()
                    // Example: a group A with two entries and a group B with one entry give five
                    // rows: header A, A1, A2, header B, B1.
                    it.data.forEach { group ->
                        list.add(TimeLineEntity(true, group.name))
                        group.list.forEach { name -> list.add(TimeLineEntity(name)) }
                    }
                    // The list is already built before the dialog is shown and is captured by the
                    // listener below.
                    AnyLayer.with(this)
                            .contentView(R.layout.dialog_time_line_layout)
                            .backgroundColorRes(R.color.dialog_bg)
                            .gravity(Gravity.CENTER)
                            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                                override fun onShow(anyLayer: AnyLayer) {
                                    // Views of the layer exist only once it is shown, so the
                                    // RecyclerView is set up in onShow rather than before show().
                                    val recyclerView = anyLayer.getView<RecyclerView>(R.id.recyclerView)
                                    recyclerView.layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
                                    recyclerView.adapter = TimeLineAdapter(list)
                                }

                                override fun onDismiss(anyLayer: AnyLayer) {
                                }
                            })
                            .onClick(R.id.close) { layer, _ -> layer.dismiss() }
                            .show()
                }, {
                    loading(false)
                }).also { addDisposable(it) }
    }

    /**
     * Header entries use the head layout and the others use the item layout. Both write into a
     * view with id itemTitle.
     */
    inner class TimeLineAdapter(list: List<TimeLineEntity>) : BaseSectionQuickAdapter<TimeLineEntity, BaseViewHolder>(R.layout.item_time_line, R.layout.item_time_line_head, list) {
        override fun convertHead(helper: BaseViewHolder, item: TimeLineEntity) {
            // Header rows display the group name passed to the header constructor in getTimeLine.
            helper.setText(R.id.itemTitle, item.header)
        }

        override fun convert(helper: BaseViewHolder, item: TimeLineEntity) {
            // Entry rows show the creation time, two spaces, then the name, for example
            // "2020-01-01 10:00  Accepted".
            helper.setText(R.id.itemTitle, item.t.createTime + "  " + item.t.name)
        }
    }


    /**
     * 删除运单
     */
    fun deleteOrder() {
        loading(true)
        // Sends only the order id; the server decides whether deletion is allowed.
        ApiServiceClient.apiService.deleteOrder(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // The server message is toasted for every reply, but refresh and finish happen
                    // only on code 1000.
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                        finish()
                    }
                }, {
                    loading(false)
                }).also { addDisposable(it) }
    }

    /**
     * 取消申诉
     */
    fun cancelAppeal() {
        // Reuses the complaint endpoint with an OrderAppealDto whose type is 2. That type code is
        // what separates this call from other requests to the same endpoint.
        val dto = OrderAppealDto().apply {
            id = intent.getLongExtra("id", 0)
            type = 2
        }
        loading(true)
        ApiServiceClient.apiService.complaint(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        // A 1000 reply whose data status is not 1 shows nothing and triggers no
                        // refresh.
                        if (it.data.status == 1) {
                            toast(it.message)
                            postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                        }
                    } else {
                        toast(it.message)
                    }
                }, {
                    // A transport failure always shows the same fixed message, unlike the server
                    // message used for non-1000 codes.
                    toast("操作失败")
                    loading(false)
                }).also { addDisposable(it) }
    }

    /**
     * 取消投诉
     */
    fun cancelComplaint() {
        loading(true)
        // The message is toasted and a refresh is posted for every reply, whatever its code.
        ApiServiceClient.apiService.cancelComplaint(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                }, {
                    loading(false)
                }).also { addDisposable(it) }
    }

    /**
     * 确认收货
     */
    fun confirmReceipt() {
        loading(true)
        // Like cancelComplaint, this does not check the reply code before posting the refresh.
        ApiServiceClient.apiService.confirmReceipt(intent.getLongExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                }, {
                    loading(false)
                }).also { addDisposable(it) }
    }

    /**
     * 订单完成后填写评价
     */
    private fun showEvaluationDialog() {
        // Builds the rating dialog. Submit stays available until the layer is dismissed through
        // the close view, so pressing it again sends another comment.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_complete_evaluation_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        // These views are looked up in onShow because they exist only after the
                        // layer's content is inflated.
                        val flow = anyLayer.getView<TagFlowLayout>(R.id.flowLayout)
                        val ratingBar = anyLayer.getView<RatingBar>(R.id.ratingBar)
                        anyLayer.getView<Button>(R.id.submit).setOnClickListener {
                            // selectedList holds the positions of the selected tags, not their
                            // text.
                            val ids = flow.selectedList
                            var label = ""
                            // Each position is followed by a semicolon. For example, selecting
                            // tags 0 and 2 gives "0;2;", and no selection gives an empty label.
                            ids.forEach { s ->
                                label += ("$s;")
                            }
                            // rating.toInt() truncates, so 3.5 stars are sent as 3.
                            submitEvaluation(anyLayer.getView<EditText>(R.id.content).text.toString(), label, ratingBar.rating.toInt())
                        }
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {
                    }

                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): android.animation.Animator {
                        // Both animations run for 300 ms, zooming and fading the content in and
                        // out.
                        return AnimHelper.createZoomAlphaInAnim(target).setDuration(300)
                    }

                    override fun outAnim(target: View): android.animation.Animator {
                        return AnimHelper.createZoomAlphaOutAnim(target).setDuration(300)
                    }
                })
                .onClick(R.id.close) { anyLayer, _ ->
                    anyLayer.dismiss()
                }
                .show()
    }

    /**
     * Sends the comment for this order with type 1. It is called only from the evaluation dialog's
     * submit button, with the text, the tag label string and the truncated star count.
     */
    fun submitEvaluation(content: String, label: String, star: Int) {
        val dto = OrderCommentDto().apply {
            id = intent.getLongExtra("id", 0)
            this.content = content
            this.label = label
            this.star = star
            type = 1
        }
        loading(true)
        ApiServiceClient.apiService.postComment(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    // The refresh is posted whatever the reply code. The dialog is not closed
                    // here.
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                }, {
                    loading(false)
                }).also { addDisposable(it) }
    }
}
