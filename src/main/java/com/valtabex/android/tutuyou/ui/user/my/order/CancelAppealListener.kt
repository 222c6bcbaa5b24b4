/*
 * Handles a tap on cancel appeal. It shows a confirmation via showSimpleDialog, whose block calls
 * the owning fragment's cancelAppeal with this order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class CancelAppealListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showSimpleDialog("确定取消申诉吗?") {
            adapter.fragment.cancelAppeal(item.id)
        }
    }

}
