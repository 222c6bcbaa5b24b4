/*
 * Shows one type of order in a paged list with pull-to-refresh, and sends the order actions the
 * user triggers to the API. onRefresh resets the page counter and clears the list. getData then
 * loads the next page, either as the first page of a refresh or as a load-more, and stopRefresh
 * puts the refresh header and load-more footer back to idle. OrderAdapter picks a row layout by
 * item type and wires per-status buttons. The action methods post USER_ORDER_REFRESH when they
 * succeed, and onEventMessage turns that event, like the payment and push events, into a full
 * reload from page 1.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.base.PageEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.api.StatusEntity
import com.valtabex.tutuyou.core.dto.CancelDto
import com.valtabex.tutuyou.core.dto.OrderAppealDto
import com.valtabex.tutuyou.core.dto.OrderCommentDto
import com.valtabex.tutuyou.core.enums.OrderStatus
import com.valtabex.tutuyou.core.vo.OrderAppealVo
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import per.goweii.anylayer.AnyLayer

/**
 * The `type` argument from newInstance picks which order list the API returns. The fragment holds
 * a single page counter shared by refresh, load-more and the result callbacks.
 */
class OrderFragment : BaseFragment() {

    companion object {

        private const val TYPE = "type"

        /**
         * Creates the fragment through this factory so the type survives in `arguments`; getData
         * falls back to 1 if the argument is missing.
         */
        fun newInstance(type: Int): OrderFragment {
            val fragment = OrderFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Holds the last page asked for. It is 0 before the first request, and getData increments it
     * before each call, so the first request is page 1.
     */
    private var page = 0

    private val adapter by lazy { OrderAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    /**
     * Wires the list before the first load, so the refresh header and adapter exist when results
     * arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        onRefresh()
    }

    /**
     * Runs on the main thread, as an EventBus subscriber, because onRefresh touches the adapter
     * and views. Any listed state reloads the whole list; any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.WECHAT_PAY_SUCCESS,
            EventMessage.EventState.USER_ORDER_REFRESH,
            EventMessage.EventState.PUSH_ORDER,
            EventMessage.EventState.DRIVER_ORDER_REFRESH,
            EventMessage.EventState.ALI_PAY_SUCCESS ->
                onRefresh()
            else -> {}
        }
    }

    /**
     * Disables load-more while the list reloads so a scroll can't request page 2 before page 1
     * arrives; stopRefresh turns it back on. Clearing the data and setting page to 0 makes the
     * next getData fetch page 1 and replace the list.
     */
    private fun onRefresh() {
        adapter.apply {
            setEnableLoadMore(false)
            setNewData(null)
            notifyDataSetChanged()
        }
        page = 0
        getData()
    }

    private fun initRecyclerView() {
        // A pull on the header starts the same reset-and-load path as an event.
        requireView().findViewById<KYLHeaderView>(R.id.refreshLayout).apply {
            ptrHandler = object : PtrHandler {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    this@OrderFragment.onRefresh()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(applicationContext)
            // Load-more calls getData directly without resetting the page, so each request asks
            // for the page after the last one requested.
            adapter = this@OrderFragment.adapter.apply {
                setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        this@OrderFragment.getData()
                    }
                }, requireView().findViewById<RecyclerView>(R.id.recyclerView))
                // Keeps load-more off when the rows don't fill the RecyclerView, so a short list
                // doesn't trigger a request for page 2 right away.
                disableLoadMoreIfNotFullPage(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Reads the tapped row from the adapter's data and passes its order id to
                        // the details screen under the key "id".
                        startActivity<OrderDetailsActivity>("id" to (this@OrderFragment.adapter.data[position] as OrderEntity).id)
                    }
                }
            }
        }
        // Builds the placeholder shown when the list has no rows, using the order icon and the
        // text set below.
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        emptyView.findViewById<ImageView>(R.id.image).apply {
            backgroundResource = R.mipmap.icon_empty_order
        }
        emptyView.findViewById<TextView>(R.id.text).apply {
            text = "暂无订单"
        }
        adapter.emptyView = emptyView
        // Removes existing footers first so that calling this again leaves exactly one footer, not
        // a stack of them.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(getActivity(), R.layout.empty_foot_layout, null))
    }

    /**
     * Captures the page number at call time so each callback can tell whether it still belongs to
     * the current request. For example, a refresh while page 3 is loading resets page to 0 and
     * then 1, so the page-3 reply fails the check and is dropped.
     */
    private fun getData() {
        page++
        val requested = page
        val disposable = ApiServiceClient.apiService.getOrderList(arguments!!.getInt(TYPE, 1), page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<PageEntity<OrderEntity>>> {
                    // A reply whose page no longer matches the current page is ignored.
                    if (requested != page) return@Consumer
                    // Replaces the list for page 1 and appends for later pages. When the page just
                    // loaded equals totalPage, load-more ends, so with totalPage 2 a reply for
                    // page 2 stops further requests.
                    stopRefresh()
                    if (requested == 1) adapter.setNewData(it.data.list) else adapter.addData(
                        it.data.list)
                    if (it.data.totalPage == requested) adapter.loadMoreEnd(false)
                },
                Consumer {
                    // Steps the counter back only if no newer request moved it. For example, a
                    // failed page 2 sets page back to 1, so the next load-more asks for page 2
                    // again.
                    if (requested == page) page--
                    stopRefresh()
                }
            )
        addDisposable(disposable)
    }

    /**
     * Runs after every current reply, success or failure. It ends the header animation, calls
     * loading(false), and re-enables load-more, which onRefresh had turned off.
     */
    private fun stopRefresh() {
        if (requireView().findViewById<KYLHeaderView>(R.id.refreshLayout) != null) {
            requireView().findViewById<KYLHeaderView>(R.id.refreshLayout).refreshComplete()
        }
        loading(false)
        adapter.apply {
            setEnableLoadMore(true)
            loadMoreComplete()
        }
    }

    /**
     * Each OrderEntity chooses its layout through its item type, which the init block maps from 1
     * to 16. Several types share a layout, such as types 1 to 4 and types 14 and 15.
     */
    inner class OrderAdapter : BaseMultiItemQuickAdapter<OrderEntity, BaseViewHolder>(null) {
        /**
         * Gives a reference to the enclosing OrderFragment to anything that holds this adapter.
         */
        val fragment = this@OrderFragment

        init {

            addItemType(1, R.layout.item_order_to_be_agreed)
            addItemType(2, R.layout.item_order_to_be_agreed)
            addItemType(3, R.layout.item_order_to_be_agreed)
            addItemType(4, R.layout.item_order_to_be_agreed)
            addItemType(5, R.layout.item_order_not_accept)
            addItemType(6, R.layout.item_order_accepted)
            addItemType(7, R.layout.item_order_loading_car)
            addItemType(8, R.layout.item_order_ongoing)
            addItemType(9, R.layout.item_order_loading_complaint_in)
            addItemType(10, R.layout.item_order_complaint_in)
            addItemType(11, R.layout.item_order_complaint_pass)
            addItemType(12, R.layout.item_order_finished)
            addItemType(13, R.layout.item_order_canceled)
            addItemType(14, R.layout.item_order_canceled_in)
            addItemType(15, R.layout.item_order_canceled_in)
            addItemType(16, R.layout.item_order_canceled)
        }

        /**
         * Binds the fields shared by every layout first: addresses, contacts, status, price and
         * distance. The `when` then binds the time text and buttons of the one status the row
         * shows. A status not listed keeps only the shared fields.
         */
        override fun convert(helper: BaseViewHolder, item: OrderEntity) {
            // The short address line uses the load or unload detail address. The longer line below
            // joins province, city, region and street in that order.
            helper.setText(R.id.departure_text, item.addressVo?.loadDetailAddress)
            val startAddress = (item.addressVo.startProvince + item.addressVo.startCity + item.addressVo.startRegion
                    + item.addressVo.startStreet)
            helper.setText(R.id.departure_text1, startAddress)
            helper.setText(
                R.id.from_contacts, item.addressVo?.loadName + " (" + item.addressVo?.loadPhone + ')'
            )
            // The status's label is shown as the status text unless a branch below
            // overwrites it.
            helper.setText(R.id.order_status, item.orderStatus?.name)
            helper.setText(R.id.destination_text, item.addressVo?.unloadDetailAddress)
            val destinationAddress = (item.addressVo.endProvince + item.addressVo.endCity + item.addressVo.endRegion
                    + item.addressVo.endStreet)
            helper.setText(R.id.destination_text1, destinationAddress)
            helper.setText(
                R.id.to_contacts, item.addressVo?.unloadName + " (" + item.addressVo?.unloadPhone + ')'
            )
            // Puts the currency sign in front of the raw price, with no formatting.
            helper.setText(R.id.total_price, "￥" + item.price)
            helper.setText(R.id.transport_mileage, item.distance)
            // Each branch attaches new listeners built from this adapter and the current item.
            // Because rows are recycled, a button's listener must be set on every bind, or it
            // would act on an order shown earlier.
            when (item.orderStatus) {
                OrderStatus.WEIZHIFU -> {//未支付
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.rightTextView).setOnClickListener(CancelOrderClickListener(this,item))
                }
                OrderStatus.YIZHIFU -> {//已支付
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime) + "装油")
                    helper.getView<TextView>(R.id.rightTextView).setOnClickListener(CancelOrderListener(this,item))
                }
                OrderStatus.TUIKUANZHONG -> {//退款中
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.rightTextView).setOnClickListener(CancelOrderClickListener2(this,item))
                }
                OrderStatus.YITUIKUAN -> {//已退款
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.rightTextView).setOnClickListener(CancelOrderClickListener3(this,item))
                }
                OrderStatus.DAIJIESHOU -> {//待接收
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime) + "装车")
                    helper.getView<TextView>(R.id.accept).setOnClickListener(AcceptOrderClickListener(this,item))
                    helper.getView<TextView>(R.id.refused).setOnClickListener(RejectOrderClickListener(this,item))
                }
                OrderStatus.YIJIEDAN -> {//司机已接单
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime) + "装油")
                    // Only an isOver of exactly 1 switches the button to the appeal text and
                    // listener. Both the text and the listener are set in each case, because a
                    // recycled row may still hold the other pair.
                    if (item.isOver == 1) {//已超时的订单显示 提起申诉按钮
                        helper.setText(R.id.rightTextView, "提起申诉")
                        helper.getView<TextView>(R.id.rightTextView).setOnClickListener(AppealClickListener(this,item))
                    } else {
                        helper.setText(R.id.rightTextView, "取消订单")
                        helper.getView<TextView>(R.id.rightTextView).setOnClickListener(OpenCancelOrderListener(this,item))
                    }
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneClickListener(helper, item))
                }
                OrderStatus.ZHUANGCHEZHONG -> {//装车中
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    // The overtime text and appeal visibility are reset in the else branch.
                    // Without it, a recycled row from an overdue order would still show the appeal
                    // button and overtime text.
                    if (item.isOver == 1) {//已超时的订单显示 申诉按钮
                        helper.setText(R.id.overtime, "已超装车时间" + item.overtime)
                        helper.getView<TextView>(R.id.appeal).visibility = View.VISIBLE
                    } else {
                        helper.getView<TextView>(R.id.appeal).visibility = View.GONE
                        helper.setText(R.id.overtime, "")
                    }
                    helper.getView<TextView>(R.id.appeal).setOnClickListener(AppealListener(this,item))
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneClickListener2(helper, item))
                }
                OrderStatus.YUNSHUZHONG -> {//运输中
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.confirm_receipt).setOnClickListener(ConfirmReceiptListener(this,item))
                    helper.getView<TextView>(R.id.complaint_in).setOnClickListener(ComplaintListener(this,item))
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneClickListener3(helper, item))
                }
                OrderStatus.SHENSUSHENHEZHONG -> {//申诉审核中
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.cancelAppeal).setOnClickListener(CancelAppealListener(this,item))
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneListener(helper, item))
                    helper.getView<TextView>(R.id.overtime).visibility = View.GONE
                }
                OrderStatus.TOUSUSHENHEZHONG -> {//投诉审核中
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.undo).setOnClickListener(CancelComplaintListener(this,item))
                    helper.getView<TextView>(R.id.complaintRecord).setOnClickListener(ComplaintRecordListener(this,item))
                }
                OrderStatus.SHENSUTONGGUO -> {//申诉通过
                    // A commentType of 2 hides the evaluation button. Any other value shows it
                    // again, which matters for recycled rows.
                    if (item.commentType == 2) {
                        helper.getView<TextView>(R.id.evaluation).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.evaluation).visibility = View.VISIBLE
                    }
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.confirm).setOnClickListener(DeleteOrderClickListener(this,item))
                    helper.getView<TextView>(R.id.complaintRecord).setOnClickListener(ComplaintRecordListener2(this,item))
                    helper.getView<TextView>(R.id.evaluation).setOnClickListener(EvaluationClickListener(this,item))
                }
                OrderStatus.DAIPINGJIA -> {//待评价
                    // For commentType 2 this also overwrites the status text set by the shared
                    // binding above.
                    if (item.commentType == 2) {
                        helper.getView<TextView>(R.id.evaluation).visibility = View.GONE
                        helper.setText(R.id.order_status, "已评价")
                    } else {
                        helper.getView<TextView>(R.id.evaluation).visibility = View.VISIBLE
                    }
                    helper.getView<TextView>(R.id.confirm).setOnClickListener(DeleteOrderClickListener2(this,item))
                    helper.getView<TextView>(R.id.evaluation).setOnClickListener(EvaluationListener(this,item))
                }
                OrderStatus.YIPINGJIA -> {//已评价
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.confirm).setOnClickListener(DeleteOrderListener(this,item))
                }
                OrderStatus.YIJIEDANQUXIAO -> {//已接单取消
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneListener2(helper, item))
                }
                OrderStatus.ZHUANGCHEZHONGQUXIAO -> {//装车中取消
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<LinearLayout>(R.id.contactDriver).setOnClickListener(CallPhoneListener3(helper, item))

                }
                OrderStatus.QUXIAODINGDAN -> {//取消订单
                    helper.setText(R.id.order_time, getFormatDate(item.statusTime))
                    helper.getView<TextView>(R.id.confirm).setOnClickListener(DeleteOrderListener2(this,item))
                }
            }
        }
    }

    /**
     * The API receives the id first and the type second, the reverse of this method's parameters.
     * A reply that arrives posts USER_ORDER_REFRESH, whatever its code, which makes onEventMessage
     * reload the list.
     */
    fun acceptOrder(type: Int, id: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService
            .acceptOrder(
                id, type
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<String>> {
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                },
                Consumer {
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Sends an appeal request with type 2 for this order. The list reloads only when the reply has
     * code 1000 and status 1. Code 1000 with another status shows nothing, any other code shows
     * the server message, and a failed call shows a fixed message.
     */
    fun cancelAppeal(id: Long) {
        val dto = OrderAppealDto().apply {
            this.id = id
            this.type = 2
        }
        loading(true)
        val disposable = ApiServiceClient.apiService
            .complaint(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<StatusEntity>> {
                    loading(false)
                    if (it.code == 1000) {
                        if (it.data.status == 1) {
                            toast(it.message)
                            postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                        }
                    } else {
                        toast(it.message)
                    }

                },
                Consumer {
                    toast("操作失败")
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * The returned list is not used. Any reply shows its message and reloads, whatever its code.
     */
    fun cancelComplaint(id: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService
            .cancelComplaint(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<List<OrderAppealVo>>> {
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                },
                Consumer {
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Same flow as acceptOrder: on a reply, end loading, show the server message, and post the
     * refresh event. On an error, only the loading state ends.
     */
    fun confirmReceipt(id: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService
            .confirmReceipt(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<String>> {
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                },
                Consumer {
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Requires the fragment to be attached, since `activity!!` throws otherwise. The visibility
     * listener gets this fragment and the order id; the close button uses a shared listener
     * object.
     */
    fun showEvaluationDialog(id: Long) {
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_complete_evaluation_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(EvaluationDialogVisibleListener(this,id))
            .contentAnim(EvaluationDialogAnim())
            .onClick(R.id.close, EvaluationDialogClickListener)
            .show()
    }

    /**
     * Sends the comment with type 1 and the caller's content, label and star value unchanged. Any
     * reply posts a refresh, so the row can show its new comment state.
     */
    fun submitEvaluation(id: Long, content: String, label: String, star: Int) {
        val dto = OrderCommentDto().apply {
            this.id = id
            this.content = content
            this.label = label
            this.star = star
            this.type = 1
        }
        loading(true)
        val disposable = ApiServiceClient.apiService
            .postComment(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<String>> {
                    loading(false)
                    toast(it.message)
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                },
                Consumer {
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * The server message is always shown, but only code 1000 reloads the list. A rejected delete
     * leaves the row in place.
     */
    fun deleteOrder(id: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService
            .deleteOrder(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<Any>> {
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                    }
                },
                Consumer {
                    loading(false)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Sends a cancel request with type 1. The message and refresh appear only for code 1000, so
     * any other code just ends loading. A failed call shows the error's message or the fixed text
     * when the error has none.
     */
    fun cancelOrder(id: Long) {
        val dto = CancelDto().apply {
            this.id = id
            this.type = 1
        }
        loading(true)
        val disposable = ApiServiceClient.apiService
            .cancelOrder(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseResultEntity<String>> {
                    loading(false)
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                    }
                },
                Consumer {
                    loading(false)
                    toast(it.localizedMessage ?: "取消订单失败")
                }
            )
        addDisposable(disposable)
    }
}
