/*
 * Shows a driver's orders as a paged list with pull-to-refresh and load-more, picking a row layout
 * and row actions from each order's status. onRefresh clears the list and resets the page counter,
 * and getData fetches one page per call from getDriverOrderList. getData uses the "type" argument
 * set by newInstance. Row actions such as unloading, deleting, cancelling and rating call the API
 * and then post an EventMessage. onEventMessage receives those events and reloads the list, so a
 * successful action reaches the screen through the event bus rather than by editing the adapter
 * directly.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.animation.Animator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.base.PageEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient.apiService
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.tutuyou.core.dto.OrderCommentDto
import com.valtabex.tutuyou.core.dto.ReceiptDto
import com.valtabex.tutuyou.core.enums.OrderGoodsStatus
import com.valtabex.tutuyou.core.enums.OrderStatus
import com.valtabex.tutuyou.core.vo.DriverOilOrderVo
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class DriverOrderFragment  : BaseFragment() {

    /**
     * Created on first use, which happens in initRecyclerView or onRefresh from onViewCreated, so
     * the list, the load-more callbacks and the paging code all share this one adapter.
     */
    private val adapter: OrderAdapter by lazy { OrderAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    /**
     * The order matters: the adapter must be attached to recyclerView before onRefresh, because
     * setOnLoadMoreListener and disableLoadMoreIfNotFullPage take the RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        onRefresh()
    }

    /**
     * Three states trigger the same full reload. The actions below post DRIVER_ORDER_REFRESH or
     * USER_ORDER_REFRESH, so a successful action in this fragment also reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.USER_ORDER_REFRESH -> onRefresh()
            EventMessage.EventState.DRIVER_ORDER_REFRESH -> onRefresh()
            EventMessage.EventState.PUSH_ORDER -> onRefresh()
            else -> {}
        }
    }


    /**
     * Resets paging to a clean first request. Load-more is switched off until stopRefresh turns it
     * back on, and the data is cleared. page is set to 0 so that the increment in getData makes
     * the request ask for page 1.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false) //这里的作用是防止下拉刷新的时候还可以上拉加载
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        page = 0
        getData()
    }

    /**
     * Number of the most recently requested page. 0 means nothing has been requested since the
     * last refresh. getData raises it before each request and lowers it again if the request
     * fails.
     */
    private var page = 0

    private fun initRecyclerView() {
        // Pulling down runs the same reset as an event-driven refresh. refreshComplete is called
        // later from stopRefresh, once the reply or the error arrives.
        refreshLayout.ptrHandler = object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()


            }
        }
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        // Removes any existing footer before adding one, so this method does not stack duplicate
        // footers if it runs again.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
        // The load-more callback calls getData without resetting page, so each trigger asks for
        // the next page number.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        // When the first page does not fill the screen, the adapter does not offer load-more,
        // which stops an empty scroll area from requesting page 2 right away.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Reads from the fragment's adapter field rather than the callback parameter.
                // position indexes adapter.data, and the order id is passed as the "id" extra.
                val order = this@DriverOrderFragment.adapter.data[position]
                activity!!.startActivity<DriverOrderDetailsActivity>("id" to order.id)
            }
        }
        // The empty view shows only when the adapter has no data, for example right after
        // onRefresh clears it and before page 1 arrives.
        var emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        var emptyImage: ImageView = emptyView.findViewById(R.id.image)
        emptyImage.setBackgroundResource(R.mipmap.icon_empty_order)
        var textEmpty: TextView = emptyView.findViewById(R.id.text)
        textEmpty.setText("暂无订单")
        adapter.emptyView = emptyView
    }

    /**
     * A multi-type adapter: the item type reported by each OrderEntity picks one of the layouts
     * registered below. Types 1–5 share one layout, and so do 14–15. convert then fills the row
     * based on orderStatus, not on the item type.
     */
    inner class OrderAdapter : BaseMultiItemQuickAdapter<OrderEntity, BaseViewHolder>(null) {
        val fragment = this@DriverOrderFragment

        init {
            addItemType(1, R.layout.item_driver_order_to_be_agreed)
            addItemType(2, R.layout.item_driver_order_to_be_agreed)
            addItemType(3, R.layout.item_driver_order_to_be_agreed)
            addItemType(4, R.layout.item_driver_order_to_be_agreed)
            addItemType(5, R.layout.item_driver_order_to_be_agreed)
            addItemType(6, R.layout.item_driver_order_agreed)

            addItemType(7, R.layout.item_driver_loading_not_completed)
            addItemType(8, R.layout.item_driver_order_transport)//运输中

            addItemType(9, R.layout.item_driver_order_cancel)
            addItemType(10, R.layout.item_driver_order_be_complained)
            addItemType(11, R.layout.item_driver_order_be_complained_pass)
            addItemType(12, R.layout.item_driver_order_finished)
            addItemType(13, R.layout.item_driver_order_finished2)
            addItemType(14, R.layout.item_driver_order_be_canceled_in)
            addItemType(15, R.layout.item_driver_order_be_canceled_in)
            addItemType(16, R.layout.item_driver_order_canceled)

        }

        /**
         * Runs for every bound row, including recycled ones. For that reason each visibility
         * toggle below sets both states and each click listener is set again, so a row never keeps
         * the state of the order it showed before. Every branch except the plain-text ones reads
         * addressVo with !!, so a row whose addressVo is null throws here.
         */
        override fun convert(helper: BaseViewHolder, item: OrderEntity) {
            helper.setText(R.id.start, item.addressVo?.loadDetailAddress)

            var startprovince = item.addressVo!!.startProvince
            var startCity = item.addressVo!!.startCity
            var startCenter = item.addressVo!!.startRegion
            // The start address is built by joining province, city, region and street with no
            // separator, and the end address below is built the same way.
            helper.setText(R.id.address, startprovince.plus(startCity).plus(startCenter).plus(item.addressVo!!.startStreet))
            helper.setText(R.id.car_type, item.orderStatus?.driverName ?: "")
            helper.setText(R.id.end, item.addressVo?.unloadDetailAddress)
            var endProvince = item.addressVo!!.endProvince
            var endCity = item.addressVo!!.endCity
            var endarea = item.addressVo!!.endRegion
            helper.setText(R.id.distance, endProvince.plus(endCity).plus(endarea).plus(item.addressVo!!.endStreet))
            helper.setText(R.id.price, "￥".plus(item.driverPrice))

            // A null isOver counts as 0. Only the value 1 shows the overtime label. The
            // ZHUANGCHEZHONG branch sets this label again and replaces its text.
            var over = item.isOver ?: 0
            if (over != 1) {
                helper.getView<TextView>(R.id.overtime).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.overtime).visibility = View.VISIBLE
            }

            when (item.orderStatus) {

                // Accepted orders get two actions: "arrive" opens the location-based confirmation
                // in placeArrival, and cancel calls cancelApply. The time shown is the oil-loading
                // time followed by the loading label.
                OrderStatus.YIJIEDAN -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.arrive).setOnClickListener { placeArrival(item) }
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }

                // The pending-payment, paid, refunding, refunded and waiting-to-accept branches
                // all bind the same three things: the plate number, cancelApply on cancelOrder,
                // and the loading time.
                OrderStatus.WEIZHIFU -> {//待支付  已支付 退款中 已退款
                    var number = item.carNumber
                    helper.setText(R.id.license_plate, number ?: "")
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }
                OrderStatus.YIZHIFU -> {
                    var number = item.carNumber
                    helper.setText(R.id.license_plate, number ?: "")
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }
                OrderStatus.TUIKUANZHONG -> {
                    var number = item.carNumber
                    helper.setText(R.id.license_plate, number ?: "")
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }
                OrderStatus.YITUIKUAN -> {
                    var number = item.carNumber
                    helper.setText(R.id.license_plate, number ?: "")
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }
                OrderStatus.DAIJIESHOU -> {
                    var number = item.carNumber
                    helper.setText(R.id.license_plate, number ?: "")
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelApply(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.loadOilTime).plus("装油"))
                }

                // The evaluation button is shown only when commentType is 2, and a null
                // commentType counts as 0. The click listener is attached either way, but a hidden
                // button cannot be tapped.
                OrderStatus.DAIPINGJIA -> {//待评价 已评价
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    var isComment = item.commentType ?: 0
                    if (isComment != 2) {
                        helper.getView<TextView>(R.id.evaluation).setVisibility(View.GONE)
                    } else {
                        helper.getView<TextView>(R.id.evaluation).setVisibility(View.VISIBLE)
                    }
                    helper.getView<TextView>(R.id.evaluation).setOnClickListener { showEvaluationDialog(item.id!!) }
                    helper.getView<TextView>(R.id.cancel_order).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime))
                }
                OrderStatus.YIPINGJIA -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.cancel_order).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime))
                }

                // Cancel and overtime are visible only when isOver is exactly 1, so a null isOver
                // hides both. The overtime text adds the server's overtime value to the prefix.
                OrderStatus.ZHUANGCHEZHONG -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.finished).setOnClickListener { placeArrival(item) }
                    if (item.isOver != 1) {
                        helper.getView<TextView>(R.id.cancelOrder).visibility = View.GONE
                        helper.getView<TextView>(R.id.overtime).visibility = View.GONE

                    } else {
                        helper.getView<TextView>(R.id.cancelOrder).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.overtime).visibility = View.VISIBLE
                        helper.setText(R.id.overtime, "已超装车时间".plus(item.overtime))
                    }

                    // This cancel button calls cancelOrder, and cancelOrder sends the id to
                    // grabSingle rather than to cancelApply as the earlier statuses do.
                    helper.getView<TextView>(R.id.cancelOrder).setOnClickListener { cancelOrder(item.id!!) }

                    helper.setText(R.id.time, getFormatDate(item.statusTime).plus("到达"))
                }
                OrderStatus.YUNSHUZHONG -> {//卸货

                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    // The discharge button is visible only while goodsStatus equals WEISHOUHUO.
                    // Any other value, including null, hides it.
                    helper.getView<TextView>(R.id.discharged_).visibility = if (item.goodsStatus != OrderGoodsStatus.WEISHOUHUO) View.GONE else View.VISIBLE
                    // Unloading asks for confirmation first. Only the positive button calls
                    // unloadingFinished, and the negative button just closes the alert.
                    helper.getView<TextView>(R.id.discharged_).setOnClickListener {
                        //已卸货
                        alert("确认卸货") {
                            positiveButton("确定") { _ ->
                                unloadingFinished(item.id!!)
                            }
                            negativeButton("取消") { _ -> }
                        }.show()
                    }

                    helper.setText(R.id.time, getFormatDate(item.statusTime).plus("装车"))
                }
                OrderStatus.YIJIEDANQUXIAO -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.canceled_tv).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime))
                }
                OrderStatus.ZHUANGCHEZHONGQUXIAO -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.canceled_tv).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime).plus("到达"))
                }
                // This branch sets no license_plate, so the layout's own default text stays in
                // that view.
                OrderStatus.QUXIAODINGDAN -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.getView<TextView>(R.id.cancel_order).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime))
                }
                // Orders in an appeal or complaint review state show only a toast on the complain
                // button. No request is sent.
                OrderStatus.SHENSUSHENHEZHONG -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.complain).setOnClickListener { helper.itemView.context.toast("暂时无法进行任何操作") }
                    helper.setText(R.id.time, getFormatDate(item.statusTime).plus("到达"))
                }
                OrderStatus.SHENSUTONGGUO -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.complain).setOnClickListener { helper.itemView.context.toast("暂时无法进行任何操作") }
                    helper.getView<TextView>(R.id.cancel_order).setOnClickListener { deleteOrder(item.id!!) }
                    helper.setText(R.id.time, getFormatDate(item.statusTime).plus("到达"))
                }
                OrderStatus.TOUSUSHENHEZHONG -> {
                    helper.setText(R.id.name, item.addressVo!!.loadName.plus("(").plus(item.addressVo!!.loadPhone).plus(")"))
                    helper.setText(R.id.name1, item.addressVo!!.unloadName.plus("(").plus(item.addressVo!!.unloadPhone).plus(")"))
                    helper.setText(R.id.license_plate, item.carNumber ?: "")
                    helper.getView<TextView>(R.id.complain).setOnClickListener { helper.itemView.context.toast("暂时无法进行任何操作") }
                    helper.setText(R.id.time, getFormatDate(item.statusTime))
                }
                else -> {

                }
            }
        }
    }

    /**
     * page is raised before the request, and requested records which page this call asked for. If
     * another refresh or load-more changes page before the reply comes back, the reply is dropped.
     * Example: page 2 is in flight, a pull-to-refresh resets page to 0 and then 1, and the late
     * page-2 reply sees 2 != 1 and returns early.
     */
    private fun getData() {
        page++
        val requested = page
        // arguments!! requires that the fragment was built with arguments, as newInstance does. If
        // TYPE is missing from the bundle, getInt falls back to 1.
        val disposable = apiService.getDriverOrderList(arguments!!.getInt(TYPE, 1), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<PageEntity<OrderEntity>>> {
                    // A stale reply returns before stopRefresh, so the refresh indicator and
                    // load-more state are left to whichever request is still current.
                    if (requested != page) return@Consumer
                    stopRefresh()
                    // Page 1 replaces the adapter data, while later pages append. A reply whose
                    // page no longer matches the current page is ignored.
                    if (requested == 1) {
                        adapter.setNewData(it.data.list)
                    } else {
                        adapter.addData(it.data.list)
                    }
                    // The last page is detected by exact equality with totalPage. With totalPage
                    // 3, the reply to page 3 calls loadMoreEnd(false), which ends loading and
                    // keeps the "no more" footer.
                    if (it.data.totalPage == requested) {
                        adapter.loadMoreEnd(false)
                    }
                }, {
                    // The counter is rolled back only if no newer request replaced it, so the next
                    // load-more asks for the same page again. Example: page 2 fails while page is
                    // still 2, so page goes back to 1 and the next trigger requests 2.
                    if (requested == page) page--
                    stopRefresh()
                    loge(it.localizedMessage)
                })
        addDisposable(disposable)
    }

    /**
     * Used by both the success and error paths of getData. It undoes what onRefresh did: the
     * pull-to-refresh header is closed, load-more is enabled again, and the current load-more
     * cycle is marked complete.
     */
    private fun stopRefresh() {
        // The synthetic refreshLayout can be null once the fragment's view has been destroyed, for
        // example when a reply arrives after the view is gone.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    //已卸货
    fun unloadingFinished(orderId: Long) {
        // Sent to arriveOrder as a ReceiptDto with type 3, the same endpoint placed behind the
        // unloading confirmation.
        val body = ReceiptDto()
        body.id = orderId
        body.type = 3
        loading(true)
        val disposable = apiService.arriveOrder(toRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<DriverOilOrderVo>> {
                    loading(false)
                    // The toast and the refresh event happen only when the result code is 1000.
                    // For any other code, and on error, the only visible effect is that the
                    // loading indicator closes.
                    if (it.code == 1000) {
                        activity!!.toast(it.message)
                        postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")

                    }
                }, {
                    loading(false)
                })
        addDisposable(disposable)
    }

    /**
     * The cast requires the host activity to be a BaseActivity. The location result reaches the
     * callback as data1 and is passed, together with the order, to PublishOrderConfirmDialog,
     * which the activity's fragment manager shows.
     */
    fun placeArrival(data: OrderEntity) {
        (activity as BaseActivity).location { data1 ->
            dismissLoading()
            PublishOrderConfirmDialog().show(this@DriverOrderFragment.activity!!
                    .supportFragmentManager, data1, data)
        }
    }

    /**
     * The server message is shown whatever the code, but only code 1000 posts the refresh event. A
     * failed request shows a fixed failure toast instead.
     */
    fun deleteOrder(orderId: Long) {
        loading(true)
        val disposable = apiService.deleteOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<Any>> {
                    loading(false)
                    activity!!.toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")

                    }
                }, {
                    loading(false)
                    activity!!.toast("删除失败")
                })
        addDisposable(disposable)
    }

    /**
     * Works like deleteOrder, calling cancelApply on the API, except that a failed request only
     * closes the loading indicator and shows no toast.
     */
    fun cancelApply(orderId: Long) {
        loading(true)
        val disposable = apiService.cancelApply(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<Any>> {
                    loading(false)
                    activity!!.toast(it.message)

                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
                    }
                }, {
                    loading(false)
                })
        addDisposable(disposable)

    }

    /**
     * Builds a centred overlay dialog on the host activity. The submit listener is attached in
     * onShow, which is when the dialog's content views can be looked up.
     */
    fun showEvaluationDialog(id: Long) {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_complete_evaluation_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        anyLayer.getView<TextView>(R.id.submit).setOnClickListener {
                            val content = anyLayer.getView<EditText>(R.id.content).text.toString()
                            // The star rating is truncated to an Int, so a RatingBar value of 3.5
                            // is sent as 3.
                            val star = anyLayer.getView<RatingBar>(R.id.ratingBar).rating.toInt()
                            // The dialog has no label field, so label is sent as null. The dialog
                            // is dismissed right after the request starts and does not wait for
                            // the reply.
                            submitEvaluation(id, content, null, star)
                            anyLayer.dismiss()
                        }
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {
                    }
                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(content: View): Animator {
                        return AnimHelper.createZoomAlphaInAnim(content)
                    }

                    override fun outAnim(content: View): Animator {
                        // Showing uses a zoom-and-fade-in animation, and dismissing uses the
                        // matching zoom-and-fade-out.
                        return AnimHelper.createZoomAlphaOutAnim(content)
                    }
                })
                .onClick(R.id.close,
                        AnyLayer.OnLayerClickListener { anyLayer, _ -> anyLayer.dismiss() })
                .show()
    }

    //提交订单评价
    fun submitEvaluation(id: Long, content: String?, label: String?, star: Int) {
        // The comment body carries type 2 along with the order id, text, optional label and star
        // count.
        val body = OrderCommentDto()
        body.id = id
        body.content = content
        body.label = label
        body.star = star
        body.type=2
        loading(true)
        val disposable = apiService.postComment(toRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<String>> {
                    loading(false)
                    activity!!.toast(it.message)
                    // USER_ORDER_REFRESH is posted after any reply, whatever the result code, and
                    // this fragment answers it with a full reload.
                    postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                }, {
                    loading(false)
                })
        addDisposable(disposable)
    }

    //司机抢单

    fun cancelOrder(id: Long) {
        // Although the method is named cancelOrder, it sends the order id to
        // apiService.grabSingle. It toasts and posts USER_ORDER_REFRESH only when the result code
        // is 1000.
        loading(true)
        val disposable = apiService.grabSingle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResultEntity<Any>> {
                    loading(false)

                    if (it.code == 1000) {
                        activity!!.toast(it.message)
                        postEvent(EventMessage.EventState.USER_ORDER_REFRESH, "")
                    }
                }, {
                    loading(false)
                })
        addDisposable(disposable)

    }

    companion object {

        /**
         * Bundle key shared by newInstance, which writes it, and getData, which reads it with a
         * default of 1.
         */
        private val TYPE = "type"

        /**
         * The only shown way to supply the arguments that getData reads with !!. state is passed
         * unchanged as the first argument of getDriverOrderList.
         */
        fun newInstance(state: Int): DriverOrderFragment {
            val fragment = DriverOrderFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, state)
            fragment.arguments = bundle
            return fragment
        }
    }
}
