/*
 * Binds an order's price and deduction into a cost-detail row, writing each amount as a yuan sign
 * followed by its string form.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderCostDetailsBinder : ItemViewBinder<OrderCostDetails, OrderCostDetailsHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderCostDetailsHolder {
        val view = inflater.inflate(R.layout.item_order_cost_detail, parent, false)
        return OrderCostDetailsHolder(view)
    }

    override fun onBindViewHolder(holder: OrderCostDetailsHolder, item: OrderCostDetails) {
        // For a price of 12.5 this shows "￥12.5"; the amount is not formatted or rounded.
        holder.price.text = "￥" + item.order.priceDetail.price
        holder.deductPrice.text = "￥" + item.order.priceDetail.deductPrice

    }


}
