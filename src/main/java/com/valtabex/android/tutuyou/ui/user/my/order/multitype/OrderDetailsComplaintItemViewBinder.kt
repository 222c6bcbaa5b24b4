/*
 * Supplies the multitype list with complaint rows: when the adapter needs a new holder, it
 * inflates the complaint layout and wraps it.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class OrderDetailsComplaintItemViewBinder : ItemViewBinder<OrderDetailsComplaint, OrderDetailsComplaintViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsComplaintViewHolder {
        // Passing false lets the RecyclerView attach the view itself, while parent still supplies
        // the layout params.
        val view = inflater.inflate(R.layout.item_user_order_complaint, parent, false)

        return OrderDetailsComplaintViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailsComplaintViewHolder, item: OrderDetailsComplaint) {

    }
}
