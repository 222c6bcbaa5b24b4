/*
 * Caches the refund row's price texts and its two sections that can be shown or hidden. Each view
 * is found by id once per holder, for OrderDetailsRefundItemViewBinder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.common.widget.easylayout.EasyConstraintLayout
import com.valtabex.android.tutuyou.R

class OrderDetailsRefundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val driverPrice: TextView = itemView.findViewById(R.id.driverPrice)
  val actualPrice: TextView = itemView.findViewById(R.id.actualPrice)
  val deductPrice: TextView = itemView.findViewById(R.id.deductPrice)
  val ratio: TextView = itemView.findViewById(R.id.ratio)

  /**
   * The binder changes only the visibility of these two layouts.
   */
  val hintLayout: EasyConstraintLayout = itemView.findViewById(R.id.hintLayout)
  val deductPriceLayout: ConstraintLayout = itemView.findViewById(R.id.deductPriceLayout)
}
