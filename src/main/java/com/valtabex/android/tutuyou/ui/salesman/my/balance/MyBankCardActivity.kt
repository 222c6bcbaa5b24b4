/*
 * Lists the user's bound bank cards and reloads them from the server on every resume. A footer row
 * opens BindBankCardActivity, and the reload on return shows any card bound there. Each row has an
 * unbind button that calls the server and then reloads the list. When the screen was started for a
 * result, tapping a row returns a label for that card and finishes.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.BankCardVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_bank_card.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyBankCardActivity : BaseActionBarActivity() {

    /**
     * Created on first use in initRecyclerView, so one instance serves the whole screen.
     */
    private val adapter by lazy {
        return@lazy Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bank_card)

        setActionBarTitle("我的银行卡")

        initRecyclerView()
    }

    /**
     * A reload on each resume picks up cards bound or removed on other screens.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The add-card footer is set first and the empty footer is added after it, so the empty
        // footer sits below it.
        val foot = View.inflate(this, R.layout.item_my_bank_card_foot, null)

        foot.setOnClickListener {
            startActivity<BindBankCardActivity>()
        }

        adapter.setFooterView(foot)

        val emptyFoot = View.inflate(this, R.layout.empty_foot_layout, null)
        adapter.addFooterView(emptyFoot)
    }

    inner class Adapter : BaseQuickAdapter<BankCardVo, BaseViewHolder>(R.layout.item_my_bank_card, null) {
        override fun convert(helper: BaseViewHolder, item: BankCardVo) {

            // only the last three digits of the card number are shown
            if (item.cardNumber != null && item.cardNumber!!.isNotBlank()) {
                val cardNumber = item.cardNumber.substring(item.cardNumber!!.length - 3, item.cardNumber!!.length)
                helper.setText(R.id.bankCardNumber, cardNumber)
            }
            helper.setText(R.id.bankName, item.bankName)

            // The listener is set again each time a row is bound, so it always unbinds the card
            // shown in that row.
            helper.getView<TextView>(R.id.unbind).setOnClickListener {
                unbindBankCard(item.id)
            }
            // A screen that asked for a card gets the tapped one, named as the withdrawal row
            // shows a card: bank name and the last four digits.
            helper.itemView.setOnClickListener {
                // callingActivity is non-null only when the caller started this screen for a
                // result, so a plain visit ignores row taps. For example, bank X with card ending
                // 1234 returns "X(1234)".
                if (callingActivity != null) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("name",
                            item.bankName + "(" + item.cardNumber.substring(item.cardNumber.length - 4) + ")"))
                    finish()
                }
            }
        }
    }

    private fun unbindBankCard(id: Long) {

        loading(this, true)
        val disposable = ApiServiceClient.apiService.unbindBankCard(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this@MyBankCardActivity, false)

                    toast(it.message)

                    // The list is reloaded whatever code the unbind call returns.
                    getData()

                }, {
                    loading(this@MyBankCardActivity, false)
                })

        addDisposable(disposable)
    }

    private fun getData() {

        loading(this, true)
        val disposable = ApiServiceClient.apiService.getMyBankCardList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this@MyBankCardActivity, false)
                    // Only code 1000 replaces the rows; any other code keeps the current list.
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                    }
                }, {
                    loading(this@MyBankCardActivity, false)
                })

        addDisposable(disposable)
    }
}
