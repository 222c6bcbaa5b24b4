/*
 * Shows the Alipay account screen; it only inflates its layout and sets the action bar title, and
 * wires no input handling or requests.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

class BindAliPayAccountActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_ali_pay_account)
        setActionBarTitle("支付宝账号")
    }
}
