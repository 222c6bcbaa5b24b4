package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import org.jetbrains.anko.support.v4.startActivity

internal class OrderAdapterConvert3(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确认取消订单吗?") {
            // Besides the order id this adds the extra "hidden" set to true, which
            // OpenCancelOrderListener leaves out.
            adapter.fragment.startActivity<DriverCancelOrderActivity>("id" to item.id,"hidden" to true)
        }
    }
}
