/*
 * Caches the child views of one order row so that a binder can fill them in without searching the
 * view tree on each bind. Every lookup runs once, in the constructor, against the view passed to
 * RecyclerView.ViewHolder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class UserOrderDriverAcceptAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id must exist in the inflated layout. The properties are non-null, so a missing view
     * fails when the holder is built.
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
    val timeLine: FrameLayout = itemView.findViewById(R.id.timeLine)
}
