/*
 * Shows a static cancel-order layout under the title 取消订单 with a 取消规则 confirm button, and loads no
 * data and sends no requests.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

class CancelOrderDefaultActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order_default)
        setActionBarTitle("取消订单")
        setConfirmButtonOnClickListener("取消规则") {

        }
    }
}
