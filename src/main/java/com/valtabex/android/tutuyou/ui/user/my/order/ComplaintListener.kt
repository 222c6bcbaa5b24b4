/*
 * Handles a tap on an order's complaint button. It either shows a hint dialog about the per-order
 * complaint limit or opens ComplaintActivity with the order id under "id".
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showHintDialog

import org.jetbrains.anko.support.v4.startActivity

class ComplaintListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null isComplaint counts as allowed, and only the value 0 shows the hint.
        if (item.isComplaint != null && item.isComplaint == 0) {
            adapter.fragment.showHintDialog("每个订单只能投诉2次哦")
        } else {
            adapter.fragment.startActivity<ComplaintActivity>("id" to item.id)
        }
    }
}
