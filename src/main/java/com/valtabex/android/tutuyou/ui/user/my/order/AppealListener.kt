/*
 * Handles a tap on an order's appeal button. It either shows a hint dialog about the appeal limit
 * or opens AppealActivity with the order id under the key "id".
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showHintDialog

import org.jetbrains.anko.support.v4.startActivity

class AppealListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null isAppeal falls through to the else branch, so only an explicit 0 blocks the
        // appeal screen.
        if (item.isAppeal != null && item.isAppeal == 0) {
            adapter.fragment.showHintDialog("每天只能提起申诉2次哦")
        } else {
            adapter.fragment.startActivity<AppealActivity>("id" to item.id)
        }
    }

}
