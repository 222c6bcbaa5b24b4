/*
 * Asks for confirmation, then calls the same acceptOrder as the accept listener, but with code 2
 * and the tapped order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class RejectOrderClickListener(private val adapter:OrderFragment.OrderAdapter,
                               private val item: OrderEntity):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确定拒绝该司机吗?") {
            adapter.fragment.acceptOrder(2,item.id)
        }
    }
}
