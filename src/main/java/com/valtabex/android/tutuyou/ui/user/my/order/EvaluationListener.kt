/*
 * Handles a tap on evaluate by passing the order id to the owning fragment's showEvaluationDialog,
 * with no local check first.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.tutuyou.api.OrderEntity

class EvaluationListener(
        val adapter: OrderFragment.OrderAdapter,
        val item: OrderEntity
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.showEvaluationDialog(item.id)
    }
}
