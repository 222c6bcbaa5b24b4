/*
 * Shows the user's set-meal orders in a pull-to-refreshable list, loaded from the API by getData
 * and reloaded after a pull, a payment-success event or a successful deposit refund. When opened
 * for a result without the isNotSelect flag, tapping a usable row puts its id and name into the
 * launching intent and finishes. Each row's buttons open detail, renewal and usage screens or
 * start the deposit refund through refundDeposit. Every network subscription is passed to
 * addDisposable, and loading is switched on before each request and off in both the success and
 * the error callbacks.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.enums.SetMealStatus
import com.valtabex.tutuyou.core.vo.SetMealOrderVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_set_meal.*
import kotlinx.android.synthetic.main.list_empty_layout.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MySetMealActivity : BaseActionBarActivity() {
    /**
     * Built on first access, which happens in initRecyclerView, so the same instance serves both
     * binding and the click lookups by position.
     */
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_set_meal)
        setActionBarTitle("我的套餐")
        // Registration must happen for onEventMessage to receive payment results posted while this
        // screen is open.
        registerEvent()
        setConfirmButtonOnClickListener("去购买") {
            startActivity<CanBuySetMealListActivity>()
        }
        lookOverdue.setOnClickListener { startActivity<OverdueSetMealActivity>() }
        initRecyclerView()
        getData()
    }

    /**
     * Runs on the main thread, so getData starts from there. Each of the three payment-success
     * states reloads the list, and every other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.BALANCE_PAY_SUCCESS,
            EventMessage.EventState.ALI_PAY_SUCCESS,
            EventMessage.EventState.WECHAT_PAY_SUCCESS -> getData()
            else -> {}
        }
    }

    private fun initRecyclerView() {
        // Pulling down only calls getData. Every branch of its callbacks calls refreshComplete,
        // which stops the refresh header.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                getData()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        adapter.setOnItemClickListener { _, _, i ->
            if (!intent.getBooleanExtra("isNotSelect",false)) {
                // The checks run in order, lock first and then deduction. For example, status
                // YIZHIFU with isLockOrder 0 and deductionStatus 2 returns the meal, while
                // deductionStatus 1 shows the deduction hint and stays on the screen.
                when (adapter.data[i].status) {
                    SetMealStatus.YIZHIFU -> {
                        if (adapter.data[i].isLockOrder == 1) {
                            showHintDialog("当前套餐已与其他租锁订单绑定, 无法使用")
                            return@setOnItemClickListener
                        }
                        //扣款状态为2的才能使用
                        if (adapter.data[i].deductionStatus != 2) {
                            showHintDialog("当前套餐已产生扣款, 请补交后使用")
                            return@setOnItemClickListener
                        }
                        // The extras are added to the intent that started this activity, so the
                        // caller gets back its own extras plus setMealId and setMealName.
                        intent.putExtra("setMealId", adapter.data[i].id)
                        intent.putExtra("setMealName", adapter.data[i].name)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        return@setOnItemClickListener
                    }
                    else -> {
                    }
                }
                // Reached for every status other than YIZHIFU.
                showHintDialog("该套餐不能使用")
            }
        }
        // The adapter shows this view in place of rows whenever its data list is empty.
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        emptyView.image.setBackgroundResource(R.mipmap.icon_empty_order)
        emptyView.text.text = "暂无套餐"
        adapter.emptyView = emptyView
    }

    private fun getData() {
        loading(true)
        // Code 1000 replaces the whole list with the response data. Any other code shows the
        // server message and keeps the old rows. A failed request only hides loading and ends the
        // refresh, with no message.
        val disposable = ApiServiceClient.apiService.getMySetMealList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                        refreshLayout.refreshComplete()
                    } else {
                        toast(it.message!!)
                        refreshLayout.refreshComplete()
                    }
                }, {
                    loading(false)
                    refreshLayout.refreshComplete()
                })
        addDisposable(disposable)
    }

    /**
     * Rows are recycled, so every visibility is set both ways on each bind. deductionStatus 1
     * shows both the deduction link and the payment button, isShow 1 shows renewal, and status
     * TUIKUANZHONG shows the refund-state card.
     */
    inner class Adapter : BaseQuickAdapter<SetMealOrderVo, BaseViewHolder>(R.layout.item_my_set_meal, null) {
        override fun convert(helper: BaseViewHolder, item: SetMealOrderVo) {
            val usingRecord = helper.getView<CardView>(R.id.using_record)
            val refundDepositState = helper.getView<CardView>(R.id.refund_deposit_state)
            val payment = helper.getView<CardView>(R.id.payment)
            val renewal = helper.getView<CardView>(R.id.renewal)
            val refund_deposit = helper.getView<CardView>(R.id.refund_deposit)
            val lookDeductions = helper.getView<LinearLayout>(R.id.look_deductions)

            lookDeductions.visibility = if (item.deductionStatus == 1) View.VISIBLE else View.GONE
            renewal.visibility = if (item.isShow == 1) View.VISIBLE else View.GONE
            payment.visibility = if (item.deductionStatus == 1) View.VISIBLE else View.GONE
            refundDepositState.visibility = if (item.status == SetMealStatus.TUIKUANZHONG) View.VISIBLE else View.GONE

            // Listeners are reassigned on every bind so each closure captures the item now shown
            // in this row rather than an earlier one.
            refund_deposit.setOnClickListener {
                if (item.isLockOrder == 1) {
                    showHintDialog("当前套餐有租锁订单，请完成订单后再操作")
                    return@setOnClickListener
                }
                // The refund runs only after the user confirms the dialog, and never for a row
                // whose isLockOrder is 1.
                showSimpleDialog("押金退还后您将不能再使用此套餐租锁，确认退回押金吗？") {
                    refundDeposit(item.id)
                }
            }
            payment.setOnClickListener {
                startActivity<DeductionDetailsActivity>("id" to item.id)
            }
            renewal.setOnClickListener {
                startActivity<RenewalActivity>("id" to item.id)
            }
            usingRecord.setOnClickListener {
                startActivity<UsingRecordActivity>("id" to item.id, "name" to item.name)
            }
            helper.setText(R.id.type, item.type.getName())
            // startTime is shown through getFormatDate followed by a fixed suffix.
            helper.setText(R.id.time, "${item.startTime.getFormatDate()} 开通")
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.tvRent, "￥${item.rent}")
            helper.setText(R.id.deposit, "￥" + item.deposit)
            helper.setText(R.id.total_money, "￥" + item.totalPrice)
            helper.setText(R.id.endDay, item.endDay.toString())
        }
    }

    /**
     * The server message is shown whatever the code. Only code 1000 reloads the list and posts
     * SETMEAL_REFRESH with an empty payload for other subscribers, while a failed request just
     * hides loading.
     */
    fun refundDeposit(id: Long) {
        loading(true)
        val disposable = ApiServiceClient.apiService.refundDeposit(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message!!)
                    if (it.code == 1000) {
                        getData()
                        postEvent(EventMessage.EventState.SETMEAL_REFRESH, "")
                    }
                }, {
                    loading(false)
                })
        addDisposable(disposable)
    }

}
