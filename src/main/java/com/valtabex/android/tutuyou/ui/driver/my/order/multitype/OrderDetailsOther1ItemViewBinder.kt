/*
 * Binds an OrderDetailsOther1 row for a MultiType list. It inflates the row layout into a holder,
 * copies each string into its TextView, and routes taps on the timeLine frame to one optional
 * listener.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class OrderDetailsOther1ItemViewBinder : ItemViewBinder<OrderDetailsOther1, OrderDetailsOther1ViewHolder>() {

    /**
     * This is read when a tap happens, not when a row is bound, so setting it after rows are bound
     * still takes effect.
     */
    private var timeLineListener: (() -> Unit)? = null
    fun setTimeLineOnClick(timeLineListener: (() -> Unit)) {
        this.timeLineListener = timeLineListener
    }


    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsOther1ViewHolder {
        val view = inflater.inflate(R.layout.item_order_details_other1, parent, false)
        return OrderDetailsOther1ViewHolder(view)
    }

    protected override fun onBindViewHolder(holder: OrderDetailsOther1ViewHolder, item: OrderDetailsOther1) {
        holder.loadOilTime.text = item.loadOilTime
        holder.mediumType.text = item.mediumType
        holder.weight.text = item.weight
        holder.orderNo.text = item.orderNo
        holder.remark.text = item.remark
        // Every bind sets a fresh click listener, which replaces the one left on a recycled
        // holder.
        holder.timeLine.setOnClickListener {
            timeLineListener?.invoke()
        }
    }

}
