/*
 * Keeps the two amount text views of one cost-detail row, looked up once per holder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class OrderCostDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val price: TextView = itemView.findViewById(R.id.price)  //金额
    val deductPrice: TextView = itemView.findViewById(R.id.deductPrice)  //抵扣金额

}
