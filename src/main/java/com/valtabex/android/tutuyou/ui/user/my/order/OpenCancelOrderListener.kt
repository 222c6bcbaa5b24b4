/*
 * Handles a tap by opening CancelOrderActivity with the order id under "id". It does not cancel
 * the order directly through a dialog.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity

import org.jetbrains.anko.support.v4.startActivity

class OpenCancelOrderListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.startActivity<CancelOrderActivity>("id" to item.id)
    }

}
