/*
 * A click opens the adapter fragment's evaluation dialog for this listener's order id, with no
 * confirmation step before it.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity

internal class EvaluationListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        //评价
        adapter.fragment.showEvaluationDialog(item.id)
    }
}
