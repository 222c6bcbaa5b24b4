/*
 * Handles a tap on cancel order. It shows a confirmation via showSimpleDialog, whose block calls
 * the owning fragment's cancelOrder with this order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class CancelOrderListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showSimpleDialog("确定取消订单吗?") {
            adapter.fragment.cancelOrder(item.id)
        }
    }
}
