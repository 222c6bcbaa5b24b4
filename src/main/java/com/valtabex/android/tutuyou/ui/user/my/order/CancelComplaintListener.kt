/*
 * Handles a tap on cancel complaint. It shows a confirmation via showSimpleDialog, whose block
 * calls the owning fragment's cancelComplaint with this order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class CancelComplaintListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showSimpleDialog("确定取消投诉吗?") {
            adapter.fragment.cancelComplaint(item.id)
        }
    }

}
