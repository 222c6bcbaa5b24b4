/*
 * Inflates item_order_remark for each new row. On every bind it shows the OrderRemark text as is,
 * with no prefix, so an empty remark leaves the text view empty.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class OrderRemarkBinder : ItemViewBinder<OrderRemark, OrderRemarkHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderRemarkHolder {
        val view = inflater.inflate(R.layout.item_order_remark, parent, false)
        return OrderRemarkHolder(view)
    }

    override fun onBindViewHolder(holder: OrderRemarkHolder, item: OrderRemark) {
        holder.remark.text = item.remark
    }
}
