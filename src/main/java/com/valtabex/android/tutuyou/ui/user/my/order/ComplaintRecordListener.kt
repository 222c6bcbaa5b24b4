/*
 * Handles a tap by opening ComplaintRecordActivity from the owning fragment. It passes the extra
 * "type" set to 2 and the order id under "id".
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity

import org.jetbrains.anko.support.v4.startActivity

class ComplaintRecordListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.startActivity<ComplaintRecordActivity>("type" to 2
                , "id" to item.id)
    }
}
