/*
 * Looks up the six views of one order-details row once, when the holder is created, so each bind
 * only sets text and listeners without searching the layout again.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class OrderDetailsOther1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val loadOilTime: TextView = itemView.findViewById(R.id.loadOilTime)
    val mediumType: TextView = itemView.findViewById(R.id.mediumType)
    val weight: TextView = itemView.findViewById(R.id.weight)
    val orderNo: TextView = itemView.findViewById(R.id.orderNo)
    val remark: TextView = itemView.findViewById(R.id.remark)
    val timeLine: FrameLayout = itemView.findViewById(R.id.timeLine)
}
