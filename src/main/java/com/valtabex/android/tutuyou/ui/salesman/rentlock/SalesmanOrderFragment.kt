/*
 * Shows one category of lock orders, chosen by the integer passed to newInstance, as a paged,
 * searchable list and runs the actions offered on each row. Pull-to-refresh, the search box,
 * lock-control results, deletes and EventBus messages all lead to onRefresh, which clears the
 * adapter, resets page to 0 and calls getData; scrolling to the end calls getData again for the
 * next page. OrderAdapter binds each row by its salesmanLockStatus and wires its buttons to
 * dialogs and API calls in the fragment. Claiming a lock is a chain: showClaimDialog stores
 * orderId, a QR scan or a typed number goes to salesmanLockInspect, a confirm dialog then calls
 * claimDevice, and a successful claim posts a refresh event. Each request runs on the io
 * scheduler, answers on the main thread and is registered with addDisposable.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.scan.QRCodeActivity
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.SalesmanOrderEntity
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.enums.AppayStatus
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_salesman_order_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * 销售订单列表
 */
class SalesmanOrderFragment : BaseFragment() {
    /**
     * Last page requested by getData. 0 means nothing is loaded yet, so the next request asks for
     * page 1; each request bumps it first and a failed one rolls it back.
     */
    private var page = 0
    /**
     * Created on first use, so onRefresh and initRecyclerView share the same instance whichever of
     * them runs first.
     */
    private val adapter: OrderAdapter by lazy {
        OrderAdapter()
    }
    /**
     * Order being claimed. It is kept in a field because the scan path returns later through
     * onActivityResult, and salesmanLockInspect reads it then to pass on to the confirm dialog.
     */
    private var orderId = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEvent()
        return inflater.inflate(R.layout.fragment_salesman_order_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter and its load-more listener are attached before the first load, so the first
        // page lands in a list already bound to the RecyclerView; initSearch only affects later
        // loads.
        initRecyclerView()
        onRefresh()
        initSearch()
    }

    private fun initSearch() {
        // Returns false for every action, so the listener never consumes the event and the default
        // handling still runs; only the search action triggers a reload with the current text.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh()
            }
            false
        }
        // Clearing the text and reloading returns the unfiltered list, because getData sends a
        // blank box as an empty name.
        searchClear.setOnClickListener {
            searchEdit.setText("")
            onRefresh()
        }
    }

    /**
     * Runs on the main thread whatever thread posted the message, so it can touch the adapter
     * directly. A message with a null state is ignored; the two listed states reload from page 1
     * and all others do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state ?: return) {
            EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, EventMessage.EventState.PUSH_ORDER -> {
                //刷新锁订单列表
                onRefresh()
            }
            else -> {
            }
        }
    }

    private fun onRefresh() {
        // Load-more is switched off while the list is emptied, so clearing it cannot trigger a
        // load for the old next page; stopRefresh turns it back on once the reload answers. The
        // empty list is redrawn before page is reset and page 1 is requested.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        page = 0
        getData()
    }

    private fun initRecyclerView() {
        // Pulling the list down runs the same reset as the search box, so it reloads from page 1
        // with the current search text.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(layout: PtrFrameLayout) {
                onRefresh()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        // Any earlier footer is removed before the blank one is added, so the footers do not stack
        // if this setup runs again.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
        // Reaching the end of the list calls getData, which fetches page + 1;
        // disableLoadMoreIfNotFullPage stops that trigger while the rows do not fill the screen.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        adapter.disableLoadMoreIfNotFullPage(recyclerView)

        // Opens the detail screen for the row at the clicked position, passing the order id and
        // the numeric value of its status under "type".
        adapter.setOnItemClickListener { _, _, position ->
            val o = adapter.data[position]
            val id = o.id
            val type = o.salesmanLockStatus.value
            activity!!.startActivity<SalesmanOrderDetailsActivity>("id" to id, "type" to type)
        }

        // The adapter shows this view in place of rows when the loaded list is empty.
        val view = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val image = view.findViewById<ImageView>(R.id.image)
        image.setBackgroundResource(R.mipmap.icon_empty_order)
        val text = view.findViewById<TextView>(R.id.text)
        text.text = "暂无订单"
        adapter.emptyView = view
    }

    /**
     * 取锁订单列表
     */
    private fun getData() {
        // The page number is advanced before the request, so the first fetch after onRefresh asks
        // for page 1. A blank search box is sent as an empty name, so the list is not filtered by text.
        page++
        val requestPage = page
        // The category comes from the "type" argument, with 1 used when it is absent. requestPage
        // pins the page this request was made for, so the callbacks can tell whether page has
        // moved on since.
        val disposable = ApiServiceClient.apiService.getSalesmanOrderList(arguments!!.getInt(TYPE, 1), searchEdit.text.run { if (this.toString().isBlank()) "" else this.toString() }, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If page changed while this request was in flight, through another load or an
                    // onRefresh, the result is dropped so it cannot be merged into a list that was
                    // reset or has moved on.
                    if (requestPage != page) return@subscribe
                    stopRefresh()
                    // Page 1 replaces the rows and later pages append to them.
                    if (page == 1) {
                        adapter.setNewData(it.data.list)
                    } else {
                        adapter.addData(it.data.list)
                    }
                    // When totalPage equals the page just loaded, for example the 3rd of 3,
                    // loadMoreEnd(false) stops further loading and the adapter shows its end
                    // state.
                    val totalPage = it.data.totalPage
                    if (totalPage == page) {
                        adapter.loadMoreEnd(false)
                    }
                    },
                        {
                            // A stale failure is ignored as well. Otherwise page steps back one:
                            // after a failed load of page 3 the counter is 2 again, so the next
                            // load-more asks for page 3 once more, and only the log records the
                            // error.
                            if (requestPage != page) return@subscribe
                            page--
                            stopRefresh()
                            loge(it.localizedMessage)
                        })
        addDisposable(disposable)
    }


    /**
     * Ends every visible loading state after a list response, success or failure. The null check
     * covers a response that arrives after the layout is gone.
     */
    private fun stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(false)
        // Load-more is re-enabled here because onRefresh switched it off; loadMoreComplete then
        // clears the loading footer so the next scroll to the end can fire again.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    companion object {
        private const val TYPE = "type"

        /**
         * Stores the category under TYPE. getData reads it on every page request and uses 1 if the
         * fragment was created without it.
         */
        fun newInstance(type: Int): SalesmanOrderFragment {
            val fragment = SalesmanOrderFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each row takes the layout registered for the item type its SalesmanOrderEntity reports, and
     * types 5 and 6 share one layout. As an inner class, its click handlers can call the
     * fragment's dialogs and requests directly.
     */
    inner class OrderAdapter : BaseMultiItemQuickAdapter<SalesmanOrderEntity, BaseViewHolder>(null) {
        init {
            addItemType(1, R.layout.item_salesman_wait_receive_order)
            addItemType(2, R.layout.item_salesman_wait_install_order)
            addItemType(3, R.layout.item_salesman_wait_surrender_order)
            addItemType(4, R.layout.item_salesman_lease_order)
            addItemType(5, R.layout.item_salesman_return_lock_order)
            addItemType(6, R.layout.item_salesman_return_lock_order)
        }

        /**
         * Binds a row by its status and binds nothing when the status is null or not one of the
         * six listed. Rows are recycled, so each branch sets its texts and click listeners again
         * for the current item. userType 1 picks the first identity label and any other value the
         * second, isInstall 1 picks the first install label and any other value the second, and a
         * null carNumber prints a placeholder.
         */
        override fun convert(helper: BaseViewHolder, item: SalesmanOrderEntity) {
            when (item.salesmanLockStatus ?: return) {
                SalesmanLockStatus.DAIRENLING -> {//待认领状态
                    helper.setText(R.id.name, "取锁人: ${item.name}")
                    val userType2 = item.userType
                    helper.setText(R.id.userType, "${when (userType2) {
                        1 -> {
                            "取锁人身份: 装货员"
                        }
                        else -> {
                            "取锁人身份: 跟车司机"
                        }
                    }}")
                    val isInstall = item.isInstall
                    helper.setText(R.id.installState, "${when (isInstall) {
                        1 -> {
                            "需安装"
                        }
                        else -> {
                            "无需安装"
                        }
                    }}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    helper.setText(R.id.time, "取锁时间: ${item.time}")
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                    // The claim button starts the claim flow for this row's order id.
                    helper.getView<TextView>(R.id.claim).setOnClickListener {
                        showClaimDialog(item.id)
                    }
                }
                SalesmanLockStatus.DAIANZHUANG -> {//待安装
                    helper.setText(R.id.name, "取锁人: ${item.name}")
                    val userType1 = item.userType
                    helper.setText(R.id.userType, "${when (userType1) {
                        1 -> {
                            "取锁人身份: 装货员"
                        }
                        else -> {
                            "取锁人身份: 跟车司机"
                        }
                    }}")
                    val isInstall = item.isInstall
                    helper.setText(R.id.installState, "${when (isInstall) {
                        1 -> {
                            "需安装"
                        }
                        else -> {
                            "无需安装"
                        }
                    }}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    helper.setText(R.id.time, "取锁时间: ${item.time}")
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                    // The lock-control button opens the open/close popup, anchored to the button
                    // itself.
                    helper.getView<TextView>(R.id.lockControl).setOnClickListener {
                        showLockControlDialog(it, item.id)
                    }
                }
                SalesmanLockStatus.ZUYONGZHONG -> {//租用中
                    helper.setText(R.id.name, "取锁人: ${item.name}")
                    val isInstall = item.isInstall
                    helper.setText(R.id.installState, "${when (isInstall) {
                        1 -> {
                            "需安装"
                        }
                        else -> {
                            "无需安装"
                        }
                    }}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    // A null time prints an empty value after its label instead of being passed to
                    // getFormatDate.
                    helper.setText(R.id.orderTime, "申请时间: ${if (item.orderTime != null) getFormatDate(item.orderTime) else ""}")
                    helper.setText(R.id.claimTime, "认领时间: ${if (item.claimTime != null) getFormatDate(item.claimTime) else ""}")
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                }
                SalesmanLockStatus.DAITUIZU -> {//待退租
                    helper.setText(R.id.name, "取锁人: ${item.name}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    helper.setText(R.id.applyReturnTime, "退租时间: ${if (item.applyReturnTime != null) getFormatDate(item.applyReturnTime) else ""}")
                    helper.setText(R.id.claimTime, "认领时间: ${if (item.claimTime != null) getFormatDate(item.claimTime) else ""}")
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                    // A missing carDetailVo or a missing address leaves the address view blank.
                    val carDetailVo = item.carDetailVo
                    val address = carDetailVo?.address ?: ""
                    helper.setText(R.id.address, address)
                    // Confirming the return asks first, and returnLock runs only if the user
                    // accepts the dialog.
                    helper.getView<TextView>(R.id.confirm).setOnClickListener {
                        showSimpleDialog("已确认锁退回并无损坏?") {
                            returnLock(item.id)
                        }
                    }
                    helper.getView<TextView>(R.id.lockControl).setOnClickListener {
                        showLockControlDialog(it, item.id)
                    }
                    // The appeal button is hidden only when appayStatus is TONGGUO; otherwise it
                    // is shown and opens SalesmanAppealActivity for this order.
                    if (AppayStatus.TONGGUO == item.appayStatus) {
                        helper.getView<TextView>(R.id.appeal).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.appeal).visibility = View.VISIBLE
                    }
                    helper.getView<TextView>(R.id.appeal).setOnClickListener {
                        activity!!.startActivity<SalesmanAppealActivity>("id" to item.id)
                    }
                }
                SalesmanLockStatus.YIANZHUANG -> {//已安装
                    helper.setText(R.id.name, "取锁人: ${item.name}")
                    val userType = item.userType
                    helper.setText(R.id.user, "${when (userType) {
                        1 -> {
                            "取锁人身份: 装货员"
                        }
                        else -> {
                            "取锁人身份: 跟车司机"
                        }
                    }}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    helper.setText(R.id.time, getFormatDate(item.installTime))
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                    // lookAppeal is always hidden in this status, while lookAppeal1 asks for
                    // confirmation and then deletes the order.
                    helper.getView<TextView>(R.id.lookAppeal).visibility = View.GONE
                    helper.getView<TextView>(R.id.lookAppeal1).setOnClickListener {
                        showSimpleDialog("您确定删除订单吗?") {
                            deleteLockOrder(item.id)
                        }
                    }
                }
                SalesmanLockStatus.YITUISUO -> {//已退锁
                    // The same view ids carry other content in this status: name shows lockStatus
                    // and user shows item.name.
                    helper.setText(R.id.name, "锁状态: ${item.lockStatus}")
                    helper.setText(R.id.user, "租锁人: ${item.name}")
                    helper.setText(R.id.sn, item.sn)
                    helper.setText(R.id.phone, "联系方式: ${item.phone}")
                    helper.setText(R.id.time, getFormatDate(item.installTime))
                    val carNumber = item.carNumber
                    helper.setText(R.id.carNumber, "车牌号: ${if (carNumber == null) "无" else carNumber}")
                    // lookAppeal is shown unless appayStatus is TONGGUO; as in the previous
                    // branch, lookAppeal1 deletes the order after confirmation.
                    helper.getView<TextView>(R.id.lookAppeal).visibility = if (item.appayStatus == AppayStatus.TONGGUO) View.GONE else View.VISIBLE
                    helper.getView<TextView>(R.id.lookAppeal1).setOnClickListener {
                        showSimpleDialog("您确定删除订单吗?") {
                            deleteLockOrder(item.id)
                        }
                    }
                }
                else -> {
                }
            }

        }
    }



    /**
     * Confirm dialog shown when the inspection says the lock can be claimed. sn and type are
     * filled in once the layer is visible; use dismisses it and claims deviceId for order id,
     * while cancel only dismisses.
     */
    private fun showClaimDeviceDialog(sn: String, type: String, deviceId: Long?, id: Long?) {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_sn_ok)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        anyLayer.getView<TextView>(R.id.sn).text = sn
                        anyLayer.getView<TextView>(R.id.type).text = type
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {

                    }
                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.use, AnyLayer.OnLayerClickListener { layer, view ->
                    layer.dismiss()
                    claimDevice(deviceId, id)
                })
                .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, view -> layer.dismiss() })
                .show()
    }


    /**
     * Start of the claim flow. The order id is saved before the dialog opens because both paths
     * reach the claim later: scan starts QRCodeActivity from this fragment, so the result comes
     * back to onActivityResult, and entry opens the typed-number dialog.
     */
    fun showClaimDialog(orderId: Long) {
        this.orderId = orderId
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_salesman_receive_lock_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.scan, AnyLayer.OnLayerClickListener { layer, view ->
                    startActivityForResult(activity!!.intentFor<QRCodeActivity>(),
                            QRCodeActivity.QRCODE_REQUEST)
                    layer.dismiss()
                })
                .onClick(R.id.entry, AnyLayer.OnLayerClickListener { layer, view ->
                    layer.dismiss()
                    showClaimInputDialog()
                })
                .onClick(R.id.close, AnyLayer.OnLayerClickListener { layer, view -> layer.dismiss() })
                .show()
    }

    private fun showClaimInputDialog() {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_input_lock_number_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.sure, AnyLayer.OnLayerClickListener { layer, view ->
                    val lockNumberEdit = layer.getView<EditText>(R.id.lockNumberEdit)
                    // Non-blank text is checked in mode 2 and the dialog closes; blank text shows
                    // a toast and leaves the dialog open for another try.
                    if (!lockNumberEdit.text.toString().isBlank()) {
                        salesmanLockInspect(2, lockNumberEdit.text.toString())
                        layer.dismiss()
                    } else {
                        activity!!.toast("请输入锁编号")
                    }
                })
                .onClick(R.id.close, AnyLayer.OnLayerClickListener { layer, view ->
                    layer.dismiss()
                })
                .show()
    }


    /**
     * 上锁认领检测
     * mode 检测模式 1 扫码检测 2 输入锁编号检测
     */
    private fun salesmanLockInspect(mode: Int, number: String) {
        // Checks a lock number with the server and branches on data.type only when code is 1000.
        // Type 1 opens the confirm dialog with the stored orderId; types 2, 3 and 4 show a hint
        // whose wording depends on mode, 1 for a scan and 2 for typed input. Any other code or
        // type, and any failed request, only ends the loading state.
        loading(true)
        val disposable = ApiServiceClient.apiService.salesmanLockInspect(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        when (it.data.type) {
                            1 -> {//锁可认领
                                showClaimDeviceDialog(it.data.sn, it.data.name, it.data.deviceId, orderId)
                            }
                            2 -> {//锁编号有误
                                if (mode == 1) {
                                    showHintDialog(this, "您扫描的条形码有误, 请重新扫码")
                                } else if (mode == 2) {
                                    showHintDialog(this, "您输入的编码有误, 请重新输入")
                                }
                            }
                            3 -> {//锁已损坏
                                if (mode == 1) {
                                    showHintDialog(this, "该锁已损坏, 请重新扫码")
                                } else if (mode == 2) {
                                    showHintDialog(this, "该锁已损坏,请重新输入")
                                }
                            }
                            4 -> {//锁正在出租中
                                if (mode == 1) {
                                    showHintDialog(this, "该锁正在出租中, 请重新扫码")
                                } else if (mode == 2) {
                                    showHintDialog(this, "该锁正在出租中,请重新输入")
                                }
                            }
                        }
                    }
                },
                        {
                            loading(false)
                        })
        addDisposable(disposable)
    }

    /**
     * 取锁订单认领锁
     */
    private fun claimDevice(deviceId: Long?, id: Long?) {
        // The server message is toasted whatever the code. On 1000 a refresh event is posted
        // instead of calling onRefresh, so onEventMessage reloads this list along with any other
        // subscriber that handles that state.
        loading(true)
        val disposable = ApiServiceClient.apiService.claimDevice(deviceId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    activity!!.toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                },
                        {
                            loading(false)
                        })
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan that returns data for the QR request is handled; the code extra
        // is asserted non-null and checked in mode 1.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == QRCodeActivity.QRCODE_REQUEST) {
            val stringExtra = data.getStringExtra(QRCodeActivity.QRCODE_CODE)
            salesmanLockInspect(1, stringExtra!!)
        }
    }


    /**
     * 取锁订单退租完成
     */
    fun returnLock(id: Long) {
        // Follows the same pattern as claimDevice: loading while the request runs, the server
        // message always toasted, and a refresh event only on code 1000.
        loading(true)
        val disposable = ApiServiceClient.apiService.returnLock(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    activity!!.toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                },
                        {
                            loading(false)
                        })
        addDisposable(disposable)
    }

    fun showLockControlDialog(view: View, id: Long) {
        // AnyLayer.target anchors the popup to the tapped view, and the popup slides in from the
        // right. open sends type 1 and close sends type 2 to lockControl for this order, and each
        // dismisses the popup right after starting the request.
        AnyLayer.target(view)
                .contentView(R.layout.dialog_lock_control_layout)
                .gravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createRightInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createRightOutAnim(target)
                    }
                })
                .onClick(R.id.open, AnyLayer.OnLayerClickListener { layer, view ->
                    //远程锁控操作（开锁）
                    lockControl(id, 1)
                    layer.dismiss()
                })
                .onClick(R.id.close, AnyLayer.OnLayerClickListener { layer, view ->
                    //远程锁控操作（关锁）
                    lockControl(id, 2)
                    layer.dismiss()
                })
                .show()
    }

    /**
     * 远程锁控
     * 1 开锁  2 关锁
     *
     */
    private fun lockControl(id: Long, type: Int) {
        // This call shows no loading state. Only code 1000 gives a toast and reloads this list; a
        // failed request shows a toast.
        val disposable = ApiServiceClient.apiService.lockControl(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == 1000) {
                        activity!!.toast("操作成功")
                        onRefresh()
                    }
                },
                        {
                            activity!!.toast("操作失败")
                        })
        addDisposable(disposable)
    }


    /**
     * 删除锁订单
     */
    fun deleteLockOrder(id: Long) {
        // Unlike returnLock, the server message is toasted only on code 1000, where the list
        // reloads directly through onRefresh. Other codes give no feedback beyond ending the
        // loading state, and a failed request shows a fixed toast.
        loading(true)
        val disposable = ApiServiceClient.apiService.deleteLockOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        activity!!.toast(it.message)
                        onRefresh()
                    }
                },
                        {
                            loading(false)
                            activity!!.toast("删除失败")
                        })
        addDisposable(disposable)
    }

}
