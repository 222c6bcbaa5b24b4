/*
 * Launches CancelOrderActivity for the tapped order, with its id as the "id" extra; no
 * confirmation dialog is shown before leaving.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import org.jetbrains.anko.support.v4.startActivity

class CancelOrderClickListener3(private val adapter:OrderFragment.OrderAdapter,
                                private val item: OrderEntity): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity<CancelOrderActivity>("id" to item.id)
    }
}
