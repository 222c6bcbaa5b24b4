/*
 * Row click listener that asks for confirmation in a simple dialog before the owning fragment
 * deletes the order.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

//删除订单
class DeleteOrderListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确认删除订单吗?") {
            // Runs only after the user confirms, using the order id captured when the listener was
            // built.
            adapter.fragment.deleteOrder(item.id)
        }

    }

}
