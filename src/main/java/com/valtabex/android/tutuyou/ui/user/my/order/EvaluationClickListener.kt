/*
 * Opens the fragment's evaluation dialog for the tapped order, which is identified to it only by
 * its id.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity

class EvaluationClickListener(private val adapter:OrderFragment.OrderAdapter,
                              private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showEvaluationDialog(item.id)
    }

}
