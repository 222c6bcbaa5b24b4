/*
 * Holds the order-number TextView, looked up once per created row so that each bind skips
 * findViewById.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderNoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val orderNo: TextView = itemView.findViewById(R.id.orderNo)
}
