/*
 * Asks for confirmation first and, only when confirmed, has the adapter's fragment delete the
 * tapped order by its id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class DeleteOrderClickListener2(private val adapter:OrderFragment.OrderAdapter,
                                private val item: OrderEntity): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确定删除该订单吗") {
            adapter.fragment.deleteOrder(item.id)
        }
    }
}
