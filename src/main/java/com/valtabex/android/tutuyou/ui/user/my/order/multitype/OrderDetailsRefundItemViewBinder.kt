/*
 * Fills the refund row of order details from the order's priceDetail: the price, the returned
 * amount, the deducted amount and a "price*ratio" text. It also decides which optional sections
 * show. Visibility is set on every bind because holders are recycled and would otherwise keep an
 * earlier row's state.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsRefundItemViewBinder : ItemViewBinder<OrderDetailsRefund, OrderDetailsRefundViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsRefundViewHolder {
    val view = inflater.inflate(R.layout.item_user_order_refund, parent, false)
    return OrderDetailsRefundViewHolder(view)
  }

  override fun onBindViewHolder(holder: OrderDetailsRefundViewHolder, item: OrderDetailsRefund) {
    // A missing priceDetail or price shows only "￥".
    holder.driverPrice.text = "￥" + (item.order.priceDetail?.price ?: "")
    holder.actualPrice.text = "￥" + (item.order.priceDetail?.returnPrice ?: "")
    holder.deductPrice.text = "￥" + (item.order.priceDetail?.deductPrice ?: "")
    // A price of 100.0 with ratio 0.8 gives "100.0*0.8", and a null price gives "0*0.8".
    holder.ratio.text = "${item.order.priceDetail?.price
        ?: 0}*${item.order.priceDetail.ratio}"

    // The hint section is hidden on every bind.
    holder.hintLayout.visibility = View.GONE
    if (item.order.priceDetail.deductPrice == null || item.order.priceDetail.deductPrice == 0.0) {
      holder.deductPriceLayout.visibility = View.GONE
    } else {
      holder.deductPriceLayout.visibility = View.VISIBLE
    }
    // This check runs last, so it decides deductPriceLayout's visibility: type 3 or a missing or
    // zero deduction hides it, anything else shows it.
    if ((item.order.priceDetail.type != null && item.order.priceDetail.type == 3) ||
        item.order.priceDetail.deductPrice == null || item.order.priceDetail.deductPrice == 0.0) {
      holder.deductPriceLayout.visibility = View.GONE
    } else {
      holder.deductPriceLayout.visibility = View.VISIBLE
    }
  }
}
