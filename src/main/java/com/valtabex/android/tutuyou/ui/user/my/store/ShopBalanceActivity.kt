/*
 * Shows a shop balance and frozen amount passed in as intent extras. Its two buttons open the
 * payment and frozen-money detail screens and pass on the same "id" extra.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.user.my.wallet.FreezeMoneyDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.wallet.PaymentDetailsActivity
import kotlinx.android.synthetic.main.activity_shop_balance.*
import org.jetbrains.anko.startActivity

class ShopBalanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_balance)

        back_layout.setOnClickListener { finish() }

        balance.text = intent.getStringExtra("balance")
        freezePrice.text = "已冻结: ￥ ${intent.getStringExtra("freezePrice")}"

        // If the "id" extra is missing, getLongExtra returns 0, and that 0 is what gets passed on.
        paymentDetails.setOnClickListener { startActivity<PaymentDetailsActivity>("id" to intent.getLongExtra("id", 0)) }
        freezeDetails.setOnClickListener { startActivity<FreezeMoneyDetailsActivity>("id" to intent.getLongExtra("id", 0)) }
    }
}
