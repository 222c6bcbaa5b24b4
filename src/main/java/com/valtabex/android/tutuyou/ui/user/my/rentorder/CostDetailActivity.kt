/*
 * Shows the cost breakdown of one lock rental order whose id arrives as the "id" intent extra.
 * onCreate registers for events, wires the submit button and sets up the list, then getData
 * fetches the expense details, fills the price fields and picks the visible layouts and button
 * text from vo.status. The submit button then acts on that stored vo: for DAIJIAOFEI it opens
 * FreightPaymentActivity with the additional price, and for SHIYONGZHONG it asks for confirmation
 * and calls cancelLockOrder. On success, cancelLockOrder refetches and posts LOCK_ORDER_REFRESH. A
 * payment-success event closes the screen, and every request runs on the io scheduler, reports on
 * the main thread and is tracked through addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import com.valtabex.tutuyou.core.vo.ExpensesDetailVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_cost_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CostDetailActivity : BaseActionBarActivity() {
    /**
     * Built on first use by initRecyclerView, and only the DAIJIAOFEI branch of getData gives it
     * rows.
     */
    private val adapter: Adapter by lazy {
        Adapter()
    }

    /**
     * Set only inside getData's success callback, so the submit listener relies on a response
     * having arrived first.
     */
    private lateinit var vo: ExpensesDetailVo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cost_detail)
        setActionBarTitle("费用明细")
        registerEvent()
        submit.setOnClickListener {
            // The branches mirror the button text chosen in getData, and any other status does
            // nothing, matching the button being hidden there.
            when (vo.status) {
                LockOrderStatus.DAIJIAOFEI -> {
                    val price = vo.additionalPrice
                    // The "type" value of 3 and the price are handed to the payment screen as
                    // extras, and that screen decides what they mean.
                    startActivity<FreightPaymentActivity>("id" to vo.id, "type" to 3, "price" to price)
                }

                LockOrderStatus.SHIYONGZHONG -> {

                    showSimpleDialog(
                        this,
                        "申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗？",
                        "确定",
                        "再想想", {
                            // Runs only when the first, confirming button of the dialog is chosen.
                            cancelLockOrder()
                        })
                }
                else -> {}
            }
        }

        initRecyclerView()
        getData()
    }

    /**
     * Runs on the main thread, so finish can be called directly. Any of the three payment-success
     * states closes this screen, which covers coming back after paying in FreightPaymentActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.ALI_PAY_SUCCESS,
            EventMessage.EventState.WECHAT_PAY_SUCCESS,
            EventMessage.EventState.BALANCE_PAY_SUCCESS -> {
                finish()
            }

            else -> {

            }
        }
    }

    internal fun cancelLockOrder() {
        loading(this, true)
        // Reads the same "id" extra as getData and falls back to 0 when it is missing.
        val disposable = ApiServiceClient.apiService
            .cancelLockOrder(intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                loading(this, false)
                // Only code 1000 counts as success. Other codes and errors just hide the loading
                // indicator without showing a message.
                if (entity.code == 1000) {
                    toast(entity.message)
                    // Refetching shows the order's new status here, and the posted event lets
                    // other screens that hold lock orders refresh.
                    getData()
                    postEvent(EventMessage.EventState.LOCK_ORDER_REFRESH, "")
                }
            }, { e ->
                loading(this, false)
            })
        addDisposable(disposable)
    }

    private fun initRecyclerView() {
        // With vertical scrolling turned off, the list lays out every row and leaves scrolling to
        // the layout around it.
        reasonRecycler.layoutManager = object : LinearLayoutManager(this@CostDetailActivity) {
            // disable the list's own vertical scrolling
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        reasonRecycler.adapter = adapter


    }

    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService
            .getExpensesDetails(intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                loading(this, false)
                // vo is stored before the code check, so the click handler sees this response's
                // data even when the fields below are not updated.
                vo = entity.data
                if (entity.code == 1000) {
                    price.text = "￥${vo.price}"
                    installPrice.text = "￥${vo.installPrice}"
                    spendPrice.text = "-￥${vo.spendPrice}"
                    timePrice.text = "${vo.timePrice}${vo.timePriceUnit}"
                    useTime.text = vo.useTime
                    returnPrice.text = vo.returnPrice.toString()

                    // isInstall is nullable, and the install fee row appears only when it equals
                    // 1.
                    installPriceLayout.visibility = if (vo.isInstall != null && vo.isInstall == 1)
                        View.VISIBLE
                    else View.GONE

                    when (vo.status) {
                        LockOrderStatus.DAIJIAOFEI -> {
                            submit.visibility = View.VISIBLE
                            returnPriceLayout.visibility = View.GONE
                            returnPriceHint.visibility = View.GONE
                            additionalPriceLayout.visibility = View.VISIBLE
                            additionalPriceHint.visibility = View.VISIBLE
                            additionalPrice.text = "￥${vo.additionalPrice}"
                            // Deduction rows are loaded only for this status, so in the other
                            // branches the adapter keeps whatever rows it last held.
                            adapter.setNewData(vo.namePriceList)
                            submitText.text = "去缴费"
                        }

                        LockOrderStatus.SHIYONGZHONG -> {
                            submit.visibility = View.VISIBLE
                            returnPriceLayout.visibility = View.VISIBLE
                            returnPriceHint.visibility = View.VISIBLE
                            additionalPriceLayout.visibility = View.GONE
                            additionalPriceHint.visibility = View.GONE
                            submitText.text = "申请退租"
                        }

                        else -> {
                            // Only the submit and additional price parts are hidden here, and the
                            // return price views keep their previous visibility.
                            submit.visibility = View.GONE
                            additionalPriceLayout.visibility = View.GONE
                            additionalPriceHint.visibility = View.GONE
                        }
                    }
                }
            }, { e ->
                loading(this, false);
            })
        addDisposable(disposable)
    }

    inner class Adapter : BaseQuickAdapter<Map<String, @JvmSuppressWildcards Any>, BaseViewHolder>(
        R.layout.item_deduction_details2, null
    ) {
        override fun convert(helper: BaseViewHolder, item: Map<String, Any>) {
            // A missing key gives null, which toString turns into the text "null". A deductPrice
            // of 5 is shown as "-￥5".
            helper.setText(R.id.deductName, item["name"].toString())
            helper.setText(R.id.deductBalance, "-￥" + item["deductPrice"].toString())
        }
    }
}
