/*
 * Asks for confirmation, then calls the fragment's acceptOrder with code 1 and the tapped order's
 * id; nothing is sent if the dialog is dismissed.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class AcceptOrderClickListener(private val adapter:OrderFragment.OrderAdapter,
                               private val item: OrderEntity):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确定接受该司机吗?") {
            adapter.fragment.acceptOrder(1,item.id)
        }
    }
}
