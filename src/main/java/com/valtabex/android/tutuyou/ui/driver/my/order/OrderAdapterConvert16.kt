/*
 * A click asks for confirmation through the adapter's fragment, whose callback calls deleteOrder
 * with the bound order's id, just as OrderAdapterConvert11 and OrderAdapterConvert12 do.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

internal class OrderAdapterConvert16(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override
    fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确认删除订单吗?") { adapter.fragment.deleteOrder(item.id) }
    }
}
