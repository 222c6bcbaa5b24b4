package com.valtabex.android.tutuyou.ui.driver.my.margin

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.AndroidBug5497Workaround
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_margin.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

/**
 * Lets a driver pick a preset deposit amount or type a custom one, start a deposit order that is
 * paid in FreightPaymentActivity, or ask for the deposit to be returned; the preset list and
 * current selection are kept in the adapter.
 */
class MyMarginActivity : BaseActivity() {
    /**
     * Created lazily and shared by the grid, the text watcher and depositOrder; its selectedItem
     * is the preset that will be charged, and null means the typed amount is used instead.
     */
    private val adapter by lazy { Adapter() }
    private var lastPrice = ""
    /**
     * The preset restored when the custom-amount field is cleared; it stays null until
     * getDriverDeposit has loaded the list.
     */
    private var defaultItem: Map<String, Any>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_margin)
        AndroidBug5497Workaround.assistActivity(this)
        registerEvent()

        back_layout.setOnClickListener { onBackPressed() }
        initRecyclerView()
        getDriverDeposit()
        rightText.setOnClickListener {
            startActivity<MyMarginDetailActivity>()
        }
        refund.setOnClickListener {
            // refund runs only when the first button of the confirmation dialog is chosen.
            showSimpleDialog(this, "退回保证金后您将无法接单，您确定要退回保证金吗?", "确定", "再想想") {
                refund()
            }

        }
        marginEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Typing and choosing a preset exclude each other: any non-blank text clears the
            // preset selection, and blank text, including whitespace only, restores defaultItem.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    editStateIcon.backgroundResource = R.mipmap.icon_unse
                    adapter.selectedItem = defaultItem
                    adapter.notifyDataSetChanged()
                    lastPrice = s.toString()
                } else {
                    adapter.selectedItem = null
                    adapter.notifyDataSetChanged()
                    editStateIcon.backgroundResource = R.mipmap.icon_se

                }
            }

        })

        submit.setOnClickListener {
            depositOrder()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so the shown amount follows changes made while another
        // screen was in front.
        deposit.text = App.user?.driverDeposit.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // Only the three pay-success states close this screen; a null state or any other state is
        // ignored.
        event.state?.let {
            when (it) {
                EventMessage.EventState.ALI_PAY_SUCCESS,
                EventMessage.EventState.WECHAT_PAY_SUCCESS,
                EventMessage.EventState.BALANCE_PAY_SUCCESS
                -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    private fun depositOrder() {
        loading(this, true)
        // When a preset is selected, its "price" value is turned into text and parsed, so a map
        // entry of 500 becomes 500.0; otherwise the typed text is parsed. If the value cannot be
        // parsed, for example empty or "abc", the loading indicator is hidden and no request is
        // sent.
        var price = (if (adapter.selectedItem == null) marginEdit.text.toString().toDoubleOrNull() else adapter.selectedItem!!["price"].toString().toDoubleOrNull()) ?: run {
            loading(this, false)
            return
        }

        addDisposable(ApiServiceClient.apiService.depositOrder(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)

                    // Code 1000 counts as success and opens the payment screen with the new
                    // order's id, type 6 and the price returned by the server; other codes only
                    // hide the loading indicator.
                    if (it.code == 1000) {
                        this.startActivity<FreightPaymentActivity>("id" to it.data.id, "type" to 6, "price" to it.data.price)

                    }
                }, {
                    loading(this, false)
                }))

    }

    /**
     * Shows the server message whatever the result code, and on 1000 reloads the deposit data,
     * which also resets the preset selection.
     */
    fun refund() {
        loading(this, true)

        addDisposable(ApiServiceClient.apiService.returnDeposit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    toast(it.message)
                    if (it.code == 1000) {
                        getDriverDeposit()
                    }
                }, {
                    loading(this, false)
                }))

    }

    private fun initRecyclerView() {
        // Presets are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->

            if (!marginEdit.text.toString().isNullOrBlank()) {
                // Clearing the text fires onTextChanged, whose blank branch selects defaultItem,
                // so the tapped item must be assigned after this call to win.
                marginEdit.setText("")
            }

            adapter.selectedItem = adapter.data[position]
            adapter.notifyDataSetChanged()

        }
    }

    private fun getDriverDeposit() {
        loading(this, true)
        addDisposable(ApiServiceClient.apiService.getDriverDeposit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it.code == 1000) {
                        // Replaces the whole preset list with the server's list.
                        adapter.setNewData(it.data.list)

                        // Presets whose "isDefault" value equals 1 are the server's defaults, and
                        // the first of them is used.
                        val defautPrice = it.data.list.filter { it["isDefault"] == 1 }

                        if (defautPrice.isNullOrEmpty()) {
                            // With no flagged default, the first preset becomes both the restore
                            // target and the current selection.
                            defaultItem = adapter.data[0]
                            adapter.selectedItem = adapter.data[0]
                        } else {
                            defaultItem = defautPrice[0]
                            adapter.selectedItem = defautPrice[0]
                        }


                    }
                }, {
                    loading(this, false)
                }))
    }

    /**
     * An inner class, so convert can reach the activity's resources.
     */
    inner class Adapter : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_margin_money, null) {
        var selectedItem: Map<String, Any>? = null

        override fun convert(helper: BaseViewHolder, item: Map<String, Any>) {
            val cardView = helper.getView<CardView>(R.id.card_view)
            val recharge_money = helper.getView<TextView>(R.id.recharge_money)
            val selectedPoint = helper.getView<CardView>(R.id.selected_point)
            // An entry without "price" is shown as ￥0.
            recharge_money.text = "￥${item["price"] ?: "0"}"
            // Map equality compares contents, so every entry whose keys and values equal the
            // selected map is drawn as selected.
            if (selectedItem == item) {
                cardView.setCardBackgroundColor(resources.getColor(R.color.cardView_selected))
                recharge_money.textColor = resources.getColor(R.color.white)
                selectedPoint.visibility = View.VISIBLE
            } else {
                cardView.setCardBackgroundColor(resources.getColor(R.color.white))
                selectedPoint.visibility = View.INVISIBLE
                recharge_money.textColor = resources.getColor(R.color.money_unselected)
            }

        }

    }
}
