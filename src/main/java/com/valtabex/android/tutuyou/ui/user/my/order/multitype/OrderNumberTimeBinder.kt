/*
 * Shows an order's number, creation time, cancel time and cancel reason in one row built from
 * item_order_nubmer_time.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.common.getFormatDate
import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class OrderNumberTimeBinder : ItemViewBinder<OrderNumberTime, OrderNumberTimeHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderNumberTimeHolder {
        val view = inflater.inflate(R.layout.item_order_nubmer_time, parent, false)
        return OrderNumberTimeHolder(view)
    }

    override fun onBindViewHolder(holder: OrderNumberTimeHolder, item: OrderNumberTime) {
        holder.orderNo.text = item.order.orderNo
        // Both timestamps pass through getFormatDate. The cancel time and cancel reason come from
        // the order's priceDetail, not from the order itself.
        holder.createTime.text = item.order.createTime.getFormatDate()
        holder.cancelTime.text = item.order.priceDetail.cancelTime.getFormatDate()
        holder.cancelReason.text = item.order.priceDetail.cancel
    }
}
