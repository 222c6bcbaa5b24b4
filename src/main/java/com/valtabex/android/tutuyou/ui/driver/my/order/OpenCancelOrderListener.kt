/*
 * A click asks for confirmation through the adapter's fragment, and its callback starts
 * DriverCancelOrderActivity with the order id under the extra "id". The cancellation then goes
 * through that screen, not a direct fragment call.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import org.jetbrains.anko.support.v4.startActivity

internal class OpenCancelOrderListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确认取消订单吗?") {
            adapter.fragment.startActivity<DriverCancelOrderActivity>("id" to item.id)
        }
    }
}
