/*
 * Handles a tap on confirm receipt. It shows a confirmation via showSimpleDialog, whose block
 * calls the owning fragment's confirmReceipt with this order's id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class ConfirmReceiptListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showSimpleDialog("确定收货吗?") {
            adapter.fragment.confirmReceipt(item.id)
        }
    }

}
