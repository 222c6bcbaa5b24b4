/*
 * Shows a paged list of lock rental orders for one order type and lets the user act on each order:
 * lock control, deleting, calling, map, sharing and refund pages. onViewCreated wires the
 * pull-to-refresh layout and the adapter, then onRefresh resets page to 0, and getData fetches
 * pages from ApiServiceClient on the io scheduler and delivers them on the main thread into
 * OrderAdapter. OrderAdapter picks a layout from each item's type and fills it in convert by
 * branching on the order status, and its click handlers call back into the fragment's request
 * methods. A lock-control, cancel or delete answered with code 1000 calls onRefresh, so the list
 * reloads from page 1 after the change, and every subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.subZeroAndDot
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.tutuyou.core.enums.AppayStatus
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_rentlock_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.textColor
import per.goweii.anylayer.AnyLayer

/**
 * The page counter and the lazily built adapter belong to the fragment instance rather than to its
 * view, so they keep their state across calls to onViewCreated.
 */
class RentLockOrderFragment : BaseFragment() {

    /**
     * Number of the last page asked for; 0 means none yet. getData raises it before each request
     * and lowers it again on failure, so after a successful load it equals the last page shown.
     */
    private var page = 0
    /**
     * Built on first use; OrderAdapter is an inner class and needs this fragment instance, which a
     * lazy property can supply.
     */
    private val adapter: OrderAdapter by lazy {
        OrderAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rentlock_order, container, false)
    }

    /**
     * initRecyclerView attaches the adapter and its listeners before onRefresh asks for page 1, so
     * the first result lands in a list that is already on screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        onRefresh()
        //wechat
        iwxapi =
            WXAPIFactory.createWXAPI(applicationContext, Constant.WECHAT_APP_ID)
        // iwxapi is lateinit, so any read of it before this assignment throws
        // UninitializedPropertyAccessException; the app is registered under the same id the API
        // object was created with.
        iwxapi.registerApp(Constant.WECHAT_APP_ID)
    }

    /**
     * Delivered on the main thread because onRefresh touches the adapter; both the lock-order
     * refresh and the order push events lead to a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.LOCK_ORDER_REFRESH, EventMessage.EventState.PUSH_ORDER -> onRefresh()
            else -> {}
        }
    }

    /**
     * Turning load-more off first means the cleared list cannot fire the load-more listener while
     * page 1 is in flight; stopRefresh turns it back on once the response arrives.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        // With page back at 0, getData asks for page 1, and the success path then takes the
        // setNewData branch, which replaces the list instead of appending to it.
        page = 0
        getData()
    }

    private fun initRecyclerView() {
        // A pull gesture runs the same reset as an event does; the pull spinner keeps showing
        // until stopRefresh calls refreshComplete.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        // The adapter can outlive the view, so clearing footers first keeps a single footer when
        // this method runs again for a new view.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
        // Each load-more request calls getData, which raises page by one, so scrolling to the
        // bottom fetches the next page.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getData()
            }
        }, recyclerView)
        // Load-more stays off while the rows do not fill the RecyclerView, so a short first page
        // does not trigger a second request on its own.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // Reads the order from the adapter's current data at the clicked position and passes its
        // id under the "id" extra.
        adapter.setOnItemClickListener { _, _, position ->

            startActivity<RentLockOrderDetailsActivity>(
                "id" to adapter.data[position].id
            )

        }
        // Shown by the adapter whenever its data is empty, for example right after onRefresh
        // clears it and again if page 1 comes back with no orders.
        val layoutView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val textView = layoutView.findViewById<TextView>(R.id.text)
        textView.text = "暂无订单"
        adapter.emptyView = layoutView
    }

    private fun getData() {
        // The page number is raised before the request goes out, so after a reset to 0 the first
        // call asks for page 1. It is rolled back when the request fails, so that page is asked again.
        page++
        val requested = page
        // The order type comes from the arguments set in newInstance, with 1 when the key is
        // absent; arguments!! throws if the fragment was created without any bundle.
        val disposable = ApiServiceClient.apiService.getLockOrderList(arguments!!.getInt("type", 1), page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Drops responses that belong to an older request: if page 3 is loading and a
                // refresh resets page and asks for page 1, the late page-3 result finds requested
                // 3 against page 1 and is ignored.
                if (requested != page) return@subscribe
                stopRefresh()
                // Page 1 replaces the whole list, and any later page is appended below the rows
                // already shown.
                if (page == 1) {
                    adapter.setNewData(it.data.list)
                } else {
                    adapter.addData(it.data.list)
                }
                // Load-more stops once the page just loaded reaches totalPage. Until
                // then each scroll to the bottom calls getData again.
                if (page >= it.data.totalPage) {
                    // Called after stopRefresh, so this end state replaces the loadMoreComplete
                    // state set there; with totalPage 3, pages 1 and 2 leave load-more on and page
                    // 3 ends it.
                    adapter.loadMoreEnd(false)
                }
            }) {
                // On a failure of page 3, page drops back to 2, so the next load-more asks for
                // page 3 again instead of skipping it.
                if (requested != page) return@subscribe
                page--
                stopRefresh()
                loge(it.localizedMessage)
            }
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // The response can arrive after the view is gone, when the synthetic refreshLayout
        // reference is null, so the call is skipped then.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        // Re-enables the load-more that onRefresh turned off, then marks the current load-more
        // round as finished so the next scroll can start another.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }


    companion object {
        /**
         * The key newInstance writes; getData reads the same "type" string back with a default of
         * 1.
         */
        private const val TYPE = "type"

        /**
         * Stores the order type in the arguments bundle, which the framework keeps and restores
         * with the fragment.
         */
        fun newInstance(type: Int): RentLockOrderFragment {
            val fragment = RentLockOrderFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each row's layout is chosen from the entity's item type, while convert fills the row by
     * branching on item.status; the views that branch looks up must exist in the chosen layout.
     */
    inner class OrderAdapter : BaseMultiItemQuickAdapter<LockOrderEntity, BaseViewHolder>(null) {

        val fragment: RentLockOrderFragment get() = this@RentLockOrderFragment

        /**
         * Item types 1 to 4 share one layout; types 5 to 11 each get a layout of their own.
         */
        init {
            addItemType(1, R.layout.item_waiting_take_lock_order)
            addItemType(2, R.layout.item_waiting_take_lock_order)
            addItemType(3, R.layout.item_waiting_take_lock_order)
            addItemType(4, R.layout.item_waiting_take_lock_order)
            addItemType(5, R.layout.item_waiting_install_order)
            addItemType(6, R.layout.item_in_lease_lock_order)
            addItemType(7, R.layout.item_waiting_refund_lock_order)
            addItemType(8, R.layout.item_be_complained_lock_order)
            addItemType(9, R.layout.item_be_pay_lock_order)
            addItemType(10, R.layout.item_cancelled_lock_order)
            addItemType(11, R.layout.item_finished_lock_order)
        }

        /**
         * Fields common to every status are set first; the when block below then sets the fields
         * for that status and may overwrite spendPrice.
         */
        override fun convert(helper: BaseViewHolder, item: LockOrderEntity) {
            helper.setText(R.id.status, item.status.getName())
            // Only isInstall equal to 1 counts as installed; any other value, including 0, shows
            // the no-installation text.
            if (item.isInstall != 1) {
                helper.setText(R.id.installPrice, "安装费: 无需安装")
            } else {
                helper.setText(
                    R.id.installPrice,
                    "安装费: ${subZeroAndDot(item.installPrice.toString())}元/次"
                )
            }
            helper.setText(R.id.applyCarNumber, "申请车辆: ${item.carNumber}")
            // Only isSetMeal equal to 1 hides the spend block; for other orders it shows either a
            // pending price when no installation is involved or the formatted spendPrice.
            if (item.isSetMeal != 1) {
                helper.getView<LinearLayout>(R.id.spendPriceLayout).visibility = VISIBLE
                if (item.isInstall != 1) {
                    helper.setText(R.id.spendPrice, "￥待定")
                } else {
                    helper.setText(
                        R.id.spendPrice,
                        "￥${subZeroAndDot(item.spendPrice.toString())}"
                    )
                }
            } else {
                helper.getView<LinearLayout>(R.id.spendPriceLayout).visibility = GONE
            }
            // A status with no branch below keeps only the fields set above, and rows of statuses
            // that share a layout get the same set of views filled.
            when (item.status) {

                // These four statuses share one branch: set-meal orders show the meal name and end
                // day, others show the prepaid price and the time price with its unit.
                LockOrderStatus.WEIZHIFU, LockOrderStatus.YIZHIFU, LockOrderStatus.TUIKUANZHONG, LockOrderStatus.YITUIKUAN -> {
                    if (item.isSetMeal != 1) {
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "计费单位: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                    }
                    helper.setText(R.id.address, "取锁地点: ${item.shopName ?: ""}")
                    helper.getView<TextView>(R.id.address)
                        .setOnClickListener { convertMap(item.latitude, item.longitude) }
                    helper.setText(
                        R.id.handler,
                        "取锁人: ${item.name ?: ""}(装货员)"
                    )
                    helper.setText(R.id.tel, "联系方式: ${item.phone ?: ""}")
                    helper.getView<TextView>(R.id.call).setOnClickListener {
                        // The call goes through the activity's permission check, which is handed
                        // the dialing code as a callback; this branch dials item.phone, the shop
                        // contact, with an empty string when it is null.
                        activity!!.checkCallPhonePermission {
                            callPhoneWithNotice(item.phone?:"")
                        }
                    }
                    // Set after the common block, so for these statuses the pending text replaces
                    // any spendPrice shown above, even for installed orders.
                    helper.setText(R.id.spendPrice, "￥待定")
                    // Sharing passes the order id, its creation time and the poster layout to
                    // lockOrderShare, with the activity as host.
                    helper.getView<LinearLayout>(R.id.share).setOnClickListener {
                        lockOrderShare("", "", item.id, item.createTime,R.layout.poster_rent_bike_new, activity!!)
                    }
                }

                // Rows of this status show the lock's sn and status; the call button dials
                // item.c2Phone instead of the shop phone.
                LockOrderStatus.DAIANZHUANG -> {
                    if (item.isSetMeal != 1) {
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "计费单位: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                    }
                    helper.setText(R.id.address, "取锁地点: ${item.shopName ?: ""}")
                    helper.getView<TextView>(R.id.address)
                        .setOnClickListener { convertMap(item.latitude, item.longitude) }
                    helper.setText(
                        R.id.sn,
                        item.sn
                    )
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    helper.getView<TextView>(R.id.call).setOnClickListener {
                        activity!!.checkCallPhonePermission {
                            callPhoneWithNotice(item.c2Phone?:"")
                        }
                    }
                    helper.getView<LinearLayout>(R.id.share).setOnClickListener {
                        lockOrderShare(
                            "", "", item.id, item.createTime,
                            R.layout.poster_rent_bike_new, activity!!
                        )
                    }
                }

                // In-use orders get the lock control button and the live spend amount; tv_time is
                // captured once because its text color is set in several paths below.
                LockOrderStatus.SHIYONGZHONG -> {
                    val timePrice = helper.getView<TextView>(R.id.tv_time)
                    if (item.isSetMeal != 1) {
                        // Once spending reaches the prepaid amount the button is grayed but stays
                        // visible and clickable; with price 100 and spendPrice 100 it turns gray,
                        // with spendPrice 99 it keeps its layout background.
                        if (item.spendPrice >= item.price) {
                            helper.getView<TextView>(R.id.lockControl).visibility =
                                VISIBLE
                            helper.getView<TextView>(R.id.lockControl).backgroundColor =
                                helper.itemView.context.resources.getColor(R.color.cp_color_gray)
                        } else {
                            helper.getView<TextView>(R.id.lockControl).visibility =
                                VISIBLE
                        }
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                        timePrice.textColor =
                            resources.getColor(R.color.color333)
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(R.id.timePriceText, "锁租费: ")
                        helper.setText(
                            R.id.tv_time,
                            "${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.setText(R.id.time, "已租用${item.useTime ?: "0h"}")
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.time, "")
                        helper.setText(R.id.timePriceText, "套餐到期: ")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                        //正常
                        if (item.isSetMealExpire != 1) {
                            timePrice.textColor =
                                resources.getColor(R.color.color333)
                            helper.getView<TextView>(R.id.lockControl).visibility =
                                VISIBLE
                        } //过期
                        else {
                            timePrice.textColor =
                                resources.getColor(R.color.color_ff70)
                            helper.getView<TextView>(R.id.lockControl).visibility =
                                VISIBLE
                            helper.getView<TextView>(R.id.lockControl).backgroundColor =
                                helper.itemView.context.resources.getColor(R.color.cp_color_gray)
                        }
                        helper.setText(R.id.tv_time, item.endDay ?: "")
                    }
                    helper.setText(
                        R.id.sn,
                        item.sn
                    )
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }
                    // Opens the open/close popup anchored to the button that was tapped, carrying
                    // this order's id.
                    helper.getView<TextView>(R.id.lockControl).setOnClickListener {
                        showLockControlDialog(it, item.id)
                    }
                    helper.getView<TextView>(R.id.call).setOnClickListener {
                        activity!!.checkCallPhonePermission {
                            callPhoneWithNotice(item.c2Phone?:"")
                        }
                    }
                    // Replaces the text set above with the real spend even when isInstall is not
                    // 1, so in-use rows never show the pending price.
                    helper.setText(R.id.spendPrice, "￥${subZeroAndDot(item.spendPrice.toString())}")
                }

                // The refund-detail link shows only when appayStatus is YISHENQING; it opens
                // RefundTableActivity with a RefundTableFragment built for this status and the
                // order id.
                LockOrderStatus.TUIZUZHONG -> {
                    if (item.appayStatus == AppayStatus.YISHENQING) {
                        helper.getView<TextView>(R.id.cutLockDetail).visibility = VISIBLE
                    } else {
                        helper.getView<TextView>(R.id.cutLockDetail).visibility = GONE
                    }
                    if (item.isSetMeal != 1) {
                        helper.setText(R.id.time, "已租用${item.useTime ?: "0h"}")
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "锁租费: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                        helper.setText(R.id.time, "")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                    }
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    // Unlike the earlier branches, the address shows the bare shop name with a
                    // trailing space and no label text.
                    helper.setText(R.id.address, "${item.shopName ?: ""} ")
                    helper.getView<TextView>(R.id.address).setOnClickListener {
                        convertMap(item.latitude, item.longitude)
                    }
                    helper.getView<TextView>(R.id.cutLockDetail).setOnClickListener {
                        layoutActivity<RefundTableActivity>(RefundTableFragment.newInstance("TUIZUZHONG")) {
                            "id" to item.id
                        }
                    }
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }

                    helper.setText(R.id.spendPrice, "￥${subZeroAndDot(item.spendPrice.toString())}")
                }
                // The appeal button dials a fixed number, and delete sends deleteLockOrder for
                // this order, which reloads the list on success.
                LockOrderStatus.BEISHENSU -> {
                    if (item.isSetMeal != 1) {
                        helper.setText(R.id.time, "已租用${item.useTime ?: ""}")
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "计费单位: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                        helper.setText(R.id.time, "")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                    }
                    helper.setText(R.id.sn, item.sn ?: "")
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    helper.getView<TextView>(R.id.appeal).setOnClickListener { callPhoneWithNotice("4000000000") }
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }
                    helper.getView<TextView>(R.id.delete).setOnClickListener {
                        deleteLockOrder(item.id)
                    }
                }
                // Same display as the branch above, plus a link that opens the refund table built
                // for DAIJIAOFEI with this order id.
                LockOrderStatus.DAIJIAOFEI -> {
                    if (item.isSetMeal != 1) {
                        helper.setText(R.id.time, "已租用${item.useTime ?: ""}")
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "计费单位: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                        helper.setText(R.id.time, "")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                    }
                    helper.setText(R.id.sn, item.sn ?: "")
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    helper.getView<TextView>(R.id.appeal).setOnClickListener { callPhoneWithNotice("4000000000") }
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }
                    helper.getView<TextView>(R.id.appealRefundSpendPrice).setOnClickListener {
                        layoutActivity<RefundTableActivity>(RefundTableFragment.newInstance("DAIJIAOFEI")) {
                            "id" to item.id
                        }
                    }
                }
                // Cancelled orders show the pickup shop, contact and delete button, with cost
                // details only for orders that are not set meals.
                LockOrderStatus.YIQUXIAO -> {
                    if (item.isSetMeal != 1) {
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "计费单位: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                    }
                    helper.setText(R.id.address, "取锁地点: ${item.shopName ?: ""}")
                    helper.getView<TextView>(R.id.address)
                        .setOnClickListener { convertMap(item.latitude, item.longitude) }
                    helper.setText(
                        R.id.handler,
                        "取锁人: ${item.name ?: ""}(装货员)"
                    )
                    helper.setText(R.id.tel, "联系方式: ${item.phone ?: ""}")
                    helper.getView<TextView>(R.id.delete).setOnClickListener { deleteLockOrder(item.id) }
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }
                }
                // Finished orders get the same appayStatus check as TUIZUZHONG before their refund
                // link, which opens the table built for YIWANGCHENG.
                LockOrderStatus.YIWANGCHENG -> {

                    if (item.appayStatus == AppayStatus.YISHENQING) {
                        helper.getView<TextView>(R.id.cutLockDetail).visibility = VISIBLE
                    } else {
                        helper.getView<TextView>(R.id.cutLockDetail).visibility = GONE
                    }

                    if (item.isSetMeal != 1) {
                        helper.setText(
                            R.id.priceText,
                            "预缴费: ${subZeroAndDot(item.price.toString())}元"
                        )
                        helper.setText(
                            R.id.tv_time,
                            "锁租费: ${subZeroAndDot(item.timePrice.toString())}${item.timePriceUnit ?: ""}"
                        )
                        helper.getView<TextView>(R.id.costDetail).visibility = VISIBLE
                        helper.setText(R.id.time, "已租用${item.useTime ?: ""}")
                    } else {
                        helper.setText(R.id.priceText, "套餐: ${item.setMealName ?: ""}")
                        helper.setText(R.id.tv_time, "套餐到期: ${item.endDay ?: ""}")
                        helper.getView<TextView>(R.id.costDetail).visibility = GONE
                        helper.setText(R.id.time, "")
                    }
                    helper.setText(R.id.sn, item.sn ?: "")
                    helper.setText(R.id.lockStatus, "锁状态: ${item.lockStatus ?: ""}")
                    helper.getView<TextView>(R.id.delete).setOnClickListener { deleteLockOrder(item.id) }
                    helper.getView<TextView>(R.id.costDetail).setOnClickListener {
                        startActivity<CostDetailActivity>("id" to item.id)
                    }
                    helper.getView<TextView>(R.id.cutLockDetail).setOnClickListener {
                        layoutActivity<RefundTableActivity>(RefundTableFragment.newInstance("YIWANGCHENG")) {
                            "id" to item.id
                        }
                    }
                }
            }

        }

    }

    //wechat
    lateinit var iwxapi: IWXAPI


    /**
     * Shows a popup next to the given view at its right, centered vertically, fading in from alpha
     * 0 to 1 and out from 1 to 0; each button sends its request first and then dismisses the
     * layer.
     */
    fun showLockControlDialog(view: View, id: Long) {
        AnyLayer.target(view).contentView(R.layout.dialog_lock_control_layout)
            .gravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(content: View): Animator {
                    return ObjectAnimator.ofFloat(content, "alpha", 0f, 1f)
                }

                override fun outAnim(content: View): Animator {
                    return ObjectAnimator.ofFloat(content, "alpha", 1f, 0f)
                }
            }).onClick(R.id.open, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, v: View) {
                    // Type 1 is sent for the open button and type 2 for the close button; the
                    // server receives only these two values from this popup.
                    lockControl(id, 1)
                    layer.dismiss()
                }

            }).onClick(R.id.close, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, v: View) {
                    lockControl(id, 2)
                    layer.dismiss()
                }

            })
            .show()

    }

    /**
     * Sends the open or close command for one order; no loading indicator is shown, and the list
     * reloads only when the server answers code 1000.
     */
    private fun lockControl(orderId: Long, type: Int) {
        val disposable = ApiServiceClient.apiService.lockControl(orderId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only code 1000 counts as success and reloads the list from page 1. Other codes
                // get the server's message from the main screen, and errors tell the user the
                // operation failed.
                when (it.code) {
                    1000 -> {
                        toast("操作成功")
                        // Reloading from page 1 brings the order's new state into the list, since
                        // rows are only rebuilt from fresh data.
                        onRefresh()
                    }
                }
            }) {
                it.printStackTrace()
                toast("操作失败")
            }
        addDisposable(disposable)
    }

    /**
     * Turns the loading indicator off on both success and error; on code 1000 it shows the
     * server's message and reloads, other codes show nothing.
     */
    fun cancelLockOrder(orderId: Long) {
        val disposable = ApiServiceClient.apiService.cancelLockOrder(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                when (it.code) {
                    1000 -> {
                        toast(it.message)
                        onRefresh()
                    }
                }
            }) {
                loading(false)
            }
        addDisposable(disposable)
    }

    /**
     * Shows the loading indicator before the request and hides it in both callbacks; on code 1000
     * it shows the server's message and reloads from page 1.
     */
    fun deleteLockOrder(orderId: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService.deleteLockOrder(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                when (it.code) {
                    1000 -> {
                        toast(it.message)
                        onRefresh()
                    }
                }
            }) {
                loading(false)
                // A failed request leaves the list as it was and only shows the delete-failed
                // toast.
                toast("删除失败")
            }
        addDisposable(disposable)
    }
}
