/*
 * Shows one rental lock order as a list of typed rows plus a set of action buttons, both chosen
 * from the order's status. onCreate wires the buttons, registers row binders and pull-to-refresh,
 * then calls getData. getData fetches the order by the "id" intent extra, refills the shared items
 * list and switches button visibility on the main thread. Cancel, delete and lock open/close
 * requests call getData again on success, and cancel and delete also post LOCK_ORDER_REFRESH for
 * other subscribers. Event-bus messages and pull-to-refresh also run getData, which first hides
 * every button so each status branch only shows its own.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockHint
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockHintBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderAdvancePay
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderAdvancePayBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderCarDetails
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderCarDetailsBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderFactory
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderFactoryBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderInLockHead
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderInLockHeadBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderInstallLock
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderInstallLockBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderLockHead
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderLockHeadBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderNo
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderNoBinder
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderTakeLockInfo
import com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype.LockOrderTakeLockInfoBinder
import com.valtabex.tutuyou.core.enums.AppayStatus
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import com.valtabex.tutuyou.core.vo.LockOrderVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_rent_lock_order_details.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RentLockOrderDetailsActivity : BaseActionBarActivity() {

    /**
     * Saved instance state captured in onCreate and handed to each LockOrderInLockHead row built
     * in getData; it stays null on a fresh start.
     */
    private var state: Bundle? = null
    /**
     * Order data from the latest getData response, assigned even when the code is not 1000; the
     * lock open/close callbacks read its id, so before the first response they send a null id.
     */
    private var lock: LockOrderVo? = null
    /**
     * One adapter and one Items list live for the whole screen; getData clears and refills this
     * same list on every reload instead of building a new one.
     */
    private val adapter by lazy {
        MultiTypeAdapter()
    }
    private val items by lazy {
        Items()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view property below is touched.
        setContentView(R.layout.activity_rent_lock_order_details)
        state = savedInstanceState
        setActionBarTitle("租锁详情")
        registerEvent()
        // Binders are registered before getData can add rows, since MultiTypeAdapter needs a
        // binder registered for each item class it displays.
        initRecyclerView()
        // Both this button and moneyback below confirm with a dialog and then call
        // cancelLockOrder; only the dialog wording and button labels differ.
        cancelLockOrder.setOnClickListener {
            showSimpleDialog(this@RentLockOrderDetailsActivity, "申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?", "确定取消", "再想想") {
                cancelLockOrder()
            }
        }
        moneyback.setOnClickListener {
            showSimpleDialog(this@RentLockOrderDetailsActivity, "申请退租后在退还到平台期间将持续计费,请您及时将锁退还以保障您的权益,您确定退租吗？", "确定", "再想想") {
                cancelLockOrder()
            }
        }
        // deleteOrder is revealed for YIWANGCHENG and deleteOrder_ for YIQUXIAO; both confirm and
        // then call deleteLockOrder.
        deleteOrder.setOnClickListener {
            showSimpleDialog(this@RentLockOrderDetailsActivity, "您确定删除订单吗?") {
                deleteLockOrder()
            }
        }
        deleteOrder_.setOnClickListener {
            showSimpleDialog(this@RentLockOrderDetailsActivity, "您确定删除订单吗?") {
                deleteLockOrder()
            }
        }
        pay.setOnClickListener {
        }
        cutLock.setOnClickListener {
            // Each navigation button forwards the same "id" extra to the next screen, with 0 when
            // the extra is absent.
            startActivity<RentLockApplyCutActivity>("id" to intent.getLongExtra("id", 0L))
        }
        lookApply.setOnClickListener {
            startActivity<CutLockDetailsActivity>("id" to intent.getLongExtra("id", 0L))
        }
        cutLockDetail.setOnClickListener {
            startActivity<CutLockDetailsActivity>("id" to intent.getLongExtra("id", 0L))
        }
        costDetail.setOnClickListener {
            startActivity<CostDetailActivity>("id" to intent.getLongExtra("id", 0L))
        }
        appealDetail.setOnClickListener {
        }
        // The first load runs last, so every button getData may reveal already has its listener.
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // LOCK_ORDER_REFRESH and PUSH_ORDER both reload the whole screen; any other state is
        // ignored.
        when (event.state) {
            EventMessage.EventState.LOCK_ORDER_REFRESH -> {
                getData()
            }
            EventMessage.EventState.PUSH_ORDER -> {
                getData()
            }
            else -> {}
        }
    }

    private fun initRecyclerView() {
        // The in-lock header binder gets its open/close callbacks before it is registered, so
        // those rows can reach lockControl.
        val binder = LockOrderInLockHeadBinder()
        binder.lockClose {
            lockControl(lock?.id, 2)
        }
        binder.lockOpen {
            lockControl(lock?.id, 1)
        }
        adapter.register(LockOrderFactory::class.java, LockOrderFactoryBinder())
        adapter.register(LockOrderAdvancePay::class.java, LockOrderAdvancePayBinder())
        adapter.register(LockOrderTakeLockInfo::class.java, LockOrderTakeLockInfoBinder())
        adapter.register(LockOrderNo::class.java, LockOrderNoBinder())
        adapter.register(LockOrderInstallLock::class.java, LockOrderInstallLockBinder())
        adapter.register(LockOrderLockHead::class.java, LockOrderLockHeadBinder())
        adapter.register(LockOrderInLockHead::class.java, binder)
        adapter.register(LockOrderCarDetails::class.java, LockOrderCarDetailsBinder())
        adapter.register(LockHint::class.java, LockHintBinder())
        // Pull-to-refresh reruns getData, which calls refreshComplete in both its success and
        // error branches, so the indicator always stops.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                getData()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * The binder maps open to type 1 and close to type 2. Code 1000 gives a toast and a
     * reload; other codes get the server's message from the main screen, and errors a toast.
     */
    private fun lockControl(l: Long?, type: Int) {
        // Only code 1000 is acted on: a toast and a full reload. Any other code leaves the screen
        // as it is and shows nothing.
        addDisposable(ApiServiceClient.apiService.lockControl(l, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
            if (entity.code == 1000) {
                toast("操作成功")
                getData()
            }
        }, {
            toast("操作失败")
        }))
    }

    private fun getData() {
        // Clearing and notifying first removes the old rows while the request is in flight.
        items.clear()
        adapter.notifyDataSetChanged()
        loading(this@RentLockOrderDetailsActivity, true)
        // All action buttons start hidden, and each status branch below only turns on its own.
        // This way, when the status changes between reloads, no button from the old status stays
        // visible. bottomLayout is not reset here.
        cancelLockOrder.visibility = View.GONE
        buttonLayout.visibility = View.GONE
        costDetail.visibility = View.GONE
        cutLockDetail.visibility = View.GONE
        deleteOrder.visibility = View.GONE
        appealDetail.visibility = View.GONE
        deleteOrder_.visibility = View.GONE
        pay.visibility = View.GONE
        lookApply.visibility = View.GONE
        moneyback.visibility = View.GONE
        cutLock.visibility = View.GONE
        // A missing "id" extra requests order 0.
        addDisposable(ApiServiceClient.apiService.getLockOrderDetails(intent.getLongExtra("id", 0L)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
            loading(this@RentLockOrderDetailsActivity, false)
            refreshLayout.refreshComplete()
            // lock is replaced before the code check, so lockControl uses whatever data came back.
            lock = entity.data
            items.clear()
            // With any other code the list stays empty and every button stays hidden; bottomLayout
            // is only made visible on this path.
            if (entity.code == 1000) {
                bottomLayout.visibility = View.VISIBLE
                // The order of add calls in each branch is the top-to-bottom row order on screen.
                // A status with no branch adds nothing and leaves the list empty.
                when (entity.data.status) {
                    LockOrderStatus.WEIZHIFU -> {
                        items.add(LockOrderFactory(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        cancelLockOrder.visibility = View.VISIBLE
                    }
                    LockOrderStatus.YIZHIFU -> {
                        items.add(LockOrderFactory(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        cancelLockOrder.visibility = View.VISIBLE
                    }
                    LockOrderStatus.BEISHENSU -> {
                        items.add(LockOrderLockHead(entity.data))
                        items.add(LockOrderInstallLock(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        buttonLayout.visibility = View.VISIBLE
                        appealDetail.visibility = View.VISIBLE
                    }
                    // Both refund statuses show the same rows as an unpaid order but no buttons.
                    LockOrderStatus.TUIKUANZHONG -> {
                        items.add(LockOrderFactory(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                    }
                    LockOrderStatus.YITUIKUAN -> {
                        items.add(LockOrderFactory(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                    }
                    LockOrderStatus.DAIANZHUANG -> {
                        items.add(LockOrderInstallLock(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        cancelLockOrder.visibility = View.VISIBLE
                    }
                    LockOrderStatus.SHIYONGZHONG -> {
                        // Hint choice: a non-set-meal order gets LockHint(2) once spendPrice
                        // reaches price, e.g. price 100, spend 100. A set-meal order gets
                        // LockHint(1) only when isSetMealExpire is 1.
                        if (entity.data.isSetMeal != 1) {
                            if (entity.data.spendPrice >= entity.data.price) {
                                items.add(LockHint(2))
                            }
                        } else {
                            if (entity.data.isSetMealExpire == 1) {
                                items.add(LockHint(1))
                            }
                        }
                        // The in-lock header row carries the saved state from onCreate alongside
                        // the order data.
                        items.add(LockOrderInLockHead(entity.data, state))
                        items.add(LockOrderCarDetails(entity.data.carNumber, entity.data.carDetailVo))
                        items.add(LockOrderInstallLock(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        buttonLayout.visibility = View.VISIBLE
                        // Cost details are offered only for non-set-meal orders, here and in the
                        // later statuses.
                        if (entity.data.isSetMeal != 1) {
                            costDetail.visibility = View.VISIBLE
                        }
                        moneyback.visibility = View.VISIBLE
                        // The cutLock condition is the exact opposite of the hint condition above.
                        // For example, price 100 and spend 80 adds no hint and shows cutLock under
                        // WEISHENQING, while spend 120 adds LockHint(2) and hides it. Any other
                        // appayStatus shows neither cutLock nor lookApply.
                        when (entity.data.appayStatus) {
                            AppayStatus.WEISHENQING -> {
                                if (entity.data.isSetMeal != 1) {
                                    if (entity.data.spendPrice < entity.data.price) {
                                        cutLock.visibility = View.VISIBLE
                                    } else {
                                        cutLock.visibility = View.GONE
                                    }
                                } else {
                                    if (entity.data.isSetMealExpire != 1) {
                                        cutLock.visibility = View.VISIBLE
                                    } else {
                                        cutLock.visibility = View.GONE
                                    }
                                }
                                lookApply.visibility = View.GONE
                            }
                            AppayStatus.YISHENQING -> {
                                lookApply.visibility = View.VISIBLE
                                cutLock.visibility = View.GONE
                            }
                            else -> {}
                        }
                    }
                    // A fee-due order (the lock is back) shows as one being returned, with the fee
                    // details, where the fee is paid.
                    LockOrderStatus.TUIZUZHONG, LockOrderStatus.DAIJIAOFEI -> {
                        items.add(LockOrderLockHead(entity.data))
                        items.add(LockOrderInstallLock(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        buttonLayout.visibility = View.VISIBLE
                        if (entity.data.isSetMeal != 1) {
                            costDetail.visibility = View.VISIBLE
                        }
                        // cutLockDetail appears only once a cut application exists (YISHENQING or
                        // TONGGUO). Other values keep it hidden from the reset at the top.
                        when (entity.data.appayStatus) {
                            AppayStatus.WEISHENQING -> {
                                cutLockDetail.visibility = View.GONE
                            }
                            AppayStatus.YISHENQING, AppayStatus.TONGGUO -> {
                                pay.visibility = View.GONE
                                cutLockDetail.visibility = View.VISIBLE
                            }
                        }
                    }
                    LockOrderStatus.YIWANGCHENG -> {
                        items.add(LockOrderLockHead(entity.data))
                        items.add(LockOrderInstallLock(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        buttonLayout.visibility = View.VISIBLE
                        if (entity.data.isSetMeal != 1) {
                            costDetail.visibility = View.VISIBLE
                        }
                        // Same cut-detail rule as the returning and fee-due statuses. Unlike
                        // those, a completed order also gets the delete button.
                        when (entity.data.appayStatus) {
                            AppayStatus.WEISHENQING -> {
                                cutLockDetail.visibility = View.GONE
                            }
                            AppayStatus.YISHENQING, AppayStatus.TONGGUO -> {
                                cutLockDetail.visibility = View.VISIBLE
                            }
                        }
                        deleteOrder.visibility = View.VISIBLE
                    }
                    LockOrderStatus.YIQUXIAO -> {
                        items.add(LockOrderFactory(entity.data))
                        items.add(LockOrderAdvancePay(entity.data))
                        items.add(LockOrderTakeLockInfo(entity.data))
                        items.add(LockOrderNo(entity.data))
                        // A cancelled order uses the second delete button, which calls the same
                        // delete flow.
                        deleteOrder_.visibility = View.VISIBLE
                    }
                }
            }
            // The same Items instance is assigned back each time, and a full notify redraws every
            // row.
            adapter.items = items
            adapter.notifyDataSetChanged()
        }, {
            // On a request error the spinners stop, but the list stays empty from the clear at the
            // top and no message is shown.
            loading(this@RentLockOrderDetailsActivity, false)
            refreshLayout.refreshComplete()
        }))
    }

    fun cancelLockOrder() {
        //取消租锁订单
        loading(this@RentLockOrderDetailsActivity, true)
        // On code 1000 the server's message is toasted, the screen reloads and LOCK_ORDER_REFRESH
        // is posted. Other codes and errors only stop the loading indicator.
        addDisposable(ApiServiceClient.apiService.cancelLockOrder(intent.getLongExtra("id", 0L)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
            loading(this@RentLockOrderDetailsActivity, false)
            if (entity.code == 1000) {
                toast(entity.message)
                getData()
                // The empty string is the event payload; subscribers such as onEventMessage above
                // react to the state alone.
                postEvent(EventMessage.EventState.LOCK_ORDER_REFRESH,"")
            }
        }, {
            loading(this@RentLockOrderDetailsActivity, false)
        }))
    }

    fun deleteLockOrder() {//取消或完成订单删除订单移除列表
        loading(this@RentLockOrderDetailsActivity, true)
        // Unlike cancel, success also closes the screen after starting a reload and posting the
        // refresh event, and a failure shows a toast.
        addDisposable(ApiServiceClient.apiService.deleteLockOrder(intent.getLongExtra("id", 0L)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
            loading(this@RentLockOrderDetailsActivity, false)
            if (entity.code == 1000) {
                toast(entity.message)
                getData()
                postEvent(EventMessage.EventState.LOCK_ORDER_REFRESH,"")
                finish()
            }
        }, {
            loading(this@RentLockOrderDetailsActivity, false)
            toast("删除失败")
        }))
    }
}
