/*
 * Renders an OrderNumber item in a MultiType list. Each new row inflates item_order_number without
 * attaching it to the parent, and each bind copies the order number string into the holder's text
 * view.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class OrderNumberBinder : ItemViewBinder<OrderNumber, OrderNumberHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderNumberHolder {
        val view = inflater.inflate(R.layout.item_order_number, parent, false)
        return OrderNumberHolder(view)
    }

    override fun onBindViewHolder(holder: OrderNumberHolder, item: OrderNumber) {
        holder.orderNumber.text = item.orderNumber
    }
}
