/*
 * Starts CancelOrderActivity from the adapter's fragment, passing the tapped order's id under the
 * "id" extra, with no confirmation first.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import org.jetbrains.anko.support.v4.startActivity

class CancelOrderClickListener2(private val adapter:OrderFragment.OrderAdapter,
                                private val item: OrderEntity): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity<CancelOrderActivity>("id" to item.id)
    }
}
