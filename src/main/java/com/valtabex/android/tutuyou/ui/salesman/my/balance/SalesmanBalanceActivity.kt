/*
 * Shows the salesman's balance, income and spending totals plus a list of bill entries, all from
 * one request made when the screen opens. onCreate wires the back and withdrawal buttons, then
 * calls getData. getData shows a loading indicator, runs getSalesmanBalances on an io thread and
 * handles the reply on the main thread. On success, initRecyclerView fills the summary fields and
 * attaches the list, and only after that does setNewData fill the adapter. The subscription is
 * passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.getDateOfSecond
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.enums.BillDetailType
import com.valtabex.tutuyou.core.vo.BillDetailVo
import com.valtabex.tutuyou.core.vo.SalesmanBalancesVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_salesman_balance.*

import org.jetbrains.anko.startActivity

class SalesmanBalanceActivity : BaseActivity() {

    /**
     * Lazy, so initRecyclerView and getData both use the same adapter instance, created on first
     * access.
     */
    private val adapter: Adapter by lazy { Adapter() }

    inner class Adapter :
            BaseQuickAdapter<BillDetailVo, BaseViewHolder>
                (R.layout.item_salesman_spending_layout, null) {

        /**
         * One type check picks the label, sign and icon: a SHOURU item priced 12.5 shows "收入" and
         * "+12.5", and any other type shows "支出" and "-12.5".
         */
        override fun convert(helper: BaseViewHolder, item: BillDetailVo) {
            helper.setText(R.id.name, if (item.type == BillDetailType.SHOURU) "收入" else "支出")
            helper.setText(R.id.price, (if (item.type == BillDetailType.SHOURU) "+" else "-") + item.price)
            helper.setText(R.id.time, getDateOfSecond(item.createTime))
            helper.setText(R.id.desc, item.name)
            val view = helper.getView<ImageView>(R.id.icon)
            view.setBackgroundResource(if (item.type == BillDetailType.SHOURU) R.mipmap.icon_revenue else R.mipmap.icon_spending)
            val line = helper.getView<View>(R.id.line)
            // Only the first row hides its divider, so lines appear between rows but never above
            // the first one.
            line.visibility = if (helper.adapterPosition == 0) View.GONE else View.VISIBLE
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_balance)
        setStatusBarDarkMode()

        back_layout.setOnClickListener { onBackPressed() }

        withdrawal.setOnClickListener {

            startActivity<WithdrawalActivity>()

        }

        getData()
    }

    private fun initRecyclerView(vo: SalesmanBalancesVo) {
        balance.text = (vo.balances.toDouble()).toString()
        totalRevenue.text = "￥ " + vo.income
        totalSpending.text = "￥ " + vo.expenditure
        // Vertical scrolling is turned off, so the list itself never scrolls and its rows are laid
        // out in place.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter = adapter
    }

    private fun getData() {

        loading(this, true)

        val disposable = ApiServiceClient.apiService.getSalesmanBalances()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    loading(this, false)

                    // Only code 1000 counts as success; any other code just hides the loading
                    // indicator and leaves the fields unfilled.
                    if (it.code == 1000) {
                        // This must run before setNewData, because it attaches the adapter that
                        // the data goes into.
                        initRecyclerView(it.data)
                        adapter.setNewData(it.data.billDetailVos)
                    }

                }, {
                    // A failed request only hides the loading indicator, with no message to the
                    // user.
                    loading(this, false)
                })
        addDisposable(disposable)
    }
}
