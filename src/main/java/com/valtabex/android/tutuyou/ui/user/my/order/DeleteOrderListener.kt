/*
 * Handles a tap on delete order. It shows a confirmation via showSimpleDialog, whose block calls
 * the owning fragment's deleteOrder with this order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class DeleteOrderListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showSimpleDialog("确定删除该订单吗") {
            adapter.fragment.deleteOrder(item.id)
        }
    }

}
