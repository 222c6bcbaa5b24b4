/*
 * Holds the views of one transport-info row. They are looked up once, when the row is inflated, so
 * rebinding a reused row does not search the layout again. UserOrderOrderInfoBinder fills the text
 * views and puts its click listener on timeLine.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valtabex.android.tutuyou.R

/**
 * 描述：订单详情-运输信息
 */
class UserOrderOrderInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each field has a non-null type. If the layout has no view with an id, findViewById returns
     * null, and building the holder throws.
     */
    val orderNo: TextView = itemView.findViewById(R.id.orderNo)
    val loadingTime: TextView = itemView.findViewById(R.id.loadingTime)
    val startName: TextView = itemView.findViewById(R.id.startName)
    val startContact: TextView = itemView.findViewById(R.id.startContact)
    val endName: TextView = itemView.findViewById(R.id.endName)
    val endContact: TextView = itemView.findViewById(R.id.endContact)
    val price: TextView = itemView.findViewById(R.id.price)
    val distance: TextView = itemView.findViewById(R.id.distance)
    val mediumType: TextView = itemView.findViewById(R.id.mediumType)
    val weight: TextView = itemView.findViewById(R.id.weight)
    val lock: TextView = itemView.findViewById(R.id.lock)
    val driverDeposit: TextView = itemView.findViewById(R.id.driverDeposit)
    val remark: TextView = itemView.findViewById(R.id.remark)

    /**
     * The binder sets a click listener on this whole container, not on a text view.
     */
    val timeLine: FrameLayout = itemView.findViewById(R.id.timeLine)
}
