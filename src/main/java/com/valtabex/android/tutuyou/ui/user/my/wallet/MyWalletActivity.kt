/*
 * Shows the wallet's balance, withdrawable amount and frozen amount, with buttons that open the
 * related screens. onCreate only wires the click handlers. The figures are fetched in onResume, so
 * they load again each time the screen comes back into view, for example after returning from
 * recharge or withdrawal.
 */
package com.valtabex.android.tutuyou.ui.user.my.wallet

import android.os.Bundle
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.salesman.my.balance.MyBankCardActivity
import com.valtabex.android.tutuyou.ui.salesman.my.balance.WithdrawalActivity
import com.valtabex.android.tutuyou.ui.user.homepage.pay.RechargeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity

class MyWalletActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        back_layout.setOnClickListener {
            onBackPressed()
        }
        withdraw.setOnClickListener {
            startActivity<WithdrawalActivity>()
        }
        recharge.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        paymentDetails.setOnClickListener {
            // Started with no extras, so the details screen finds no "id" and its request sends
            // null.
            startActivity<PaymentDetailsActivity>()
        }
        freezeDetails.setOnClickListener {
            // Also started without an "id" extra, so the frozen-detail request sends null.
            startActivity<FreezeMoneyDetailsActivity>()
        }
        myBankCard.setOnClickListener {
            startActivity<MyBankCardActivity>()
        }
    }

    /**
     * Loading here rather than in onCreate refreshes the three amounts after any launched screen
     * closes.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.getMyBalances()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this, false)
                // Only code 1000 writes the values; any other code keeps the previous text.
                if (it.code == 1000) {
                    balance.text = it.data.balances.toString()
                    withdrawPrice.text = it.data.outBalance.toString()
                    freezePrice.text = it.data.frozenMoney.toString()
                }
            }, {
                // Errors only hide the loader; nothing is logged and the old amounts stay.
                loading(this, false)
            })
        addDisposable(disposable)
    }


}
