/*
 * Shows a cancel-order screen. On creation it fetches the cancel reasons and refund figures for
 * the order whose id arrives as the "id" intent extra. It lists the reasons with one of them
 * selected, and sends the chosen reason with those figures when the submit card is tapped. The
 * fetched CancelVo is kept in a field so cancelOrder can copy its amounts into the request. Both
 * requests run on the io scheduler, deliver results on the main thread, and are registered with
 * addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.CancelDto
import com.valtabex.tutuyou.core.vo.CancelVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.toast

class CancelOrderActivity : BaseActionBarActivity() {
    private val adapter: Adapter by lazy {
        Adapter()
    }
    /**
     * Stays null until getData gets a response with code 1000, and cancelOrder reads its amounts
     * from here.
     */
    private var cancelVo: CancelVo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        setActionBarTitle("取消订单")
        setConfirmButtonOnClickListener("取消规则") {

        }
        initRecyclerView()
        getData()
        findViewById<CardView>(R.id.submit).setOnClickListener {
            cancelOrder()
        }
    }

    private fun getData() {
        val task=ApiServiceClient.apiService.getCancelCauseList(intent.getLongExtra("id",0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({t->
                    if(t.code==1000){
                        cancelVo=t.data
                        adapter.addData(t.data.cancel)
                        // Preselects the first reason, so submitting without a tap sends that
                        // reason rather than the initial value of selectedText.
                        adapter.selectedText=t.data.cancel!![0]
                        findViewById<TextView>(R.id.hint2).text=t.data.time
                        findViewById<TextView>(R.id.price).text="￥"+t.data.price
                        findViewById<TextView>(R.id.compensation).text="￥"+t.data.deductPrice
                        findViewById<TextView>(R.id.returnPrice).text="￥"+t.data.returnPrice
                        // Shows the deduction as price and ratio joined by "*", so a price that
                        // prints as 100 with ratio 0.2 reads "100*0.2".
                        findViewById<TextView>(R.id.compensationRatio).text=t.data.price.toString()+"*"+t.data.ratio
                    }
                },{
                    // Failures are only logged, so the list stays empty and no message is shown.
                    loge(it.localizedMessage)
                })
        addDisposable(task)
    }

    private fun cancelOrder() {
        val dto=CancelDto()
        // Falls back to 0 when the extra is missing, the same default getData uses.
        dto.id=intent.getLongExtra("id",0)
        dto.cancel=adapter.selectedText
        // These amounts are null if the fetch in getData has not yet succeeded.
        dto.deductPrice=cancelVo?.deductPrice
        dto.price=cancelVo?.price
        dto.returnPrice=cancelVo?.returnPrice
        dto.type=1
        // Both callbacks below hide the loading indicator again.
        loading(this,true)
        val task=ApiServiceClient.apiService.cancelOrder(dto.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            loading(this,false)
                            // Any other code only hides the indicator and keeps the screen open.
                            if(it.code==1000){
                                toast(it.message)
                                // Posts USER_ORDER_REFRESH with an empty payload before the screen
                                // closes.
                                postEvent(EventMessage.EventState.USER_ORDER_REFRESH,"")
                                finish()
                            }
                        },
                        {
                            loading(this,false)
                            toast(it.localizedMessage ?: "取消订单失败")
                        }
                )
        addDisposable(task)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.cancelReasonRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cancelReasonRecycler).adapter = adapter
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        // Tapping a row stores its string as the selection and redraws every row, so the
        // previously selected row's icon switches back.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.selectedText = adapter.data[position] as String
            this.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Draws each reason string with a selected or unselected icon, chosen by comparing the row's
     * text to selectedText.
     */
    inner class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cancel_reason) {
        var selectedText: String = ""
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.text, item)
           val icon= helper.getView<ImageView>(R.id.icon)
            // Matching is by text, so two identical reason strings would both show as selected.
            icon.setBackgroundResource(if (selectedText == item) R.mipmap.icon_selected_b else R.mipmap.icon_unselect)
            // Hides the divider under the last reason: with 3 reasons, only the row at
            // adapterPosition 2 has none.
            helper.getView<View>(R.id.line).visibility=if (data.size - 1==helper.adapterPosition) View.GONE else View.VISIBLE
        }

    }
}
