/*
 * Holds the TextViews of the order address card. Each one is looked up by id once, when the holder
 * is built, so OrderDetailsAddressItemViewBinder can set their text on every bind without
 * searching the view tree again.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class OrderDetailsAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each declared TextView type is non-null, so a layout that lacks one of these ids fails when
     * the holder is created, not later at bind time.
     */
    val startName: TextView = itemView.findViewById(R.id.startName)
    val startAddress: TextView = itemView.findViewById(R.id.startAddress)
    val startContact: TextView = itemView.findViewById(R.id.startContact)

    val endName: TextView = itemView.findViewById(R.id.endName)
    val endAddress: TextView = itemView.findViewById(R.id.endAddress)
    val endContact: TextView = itemView.findViewById(R.id.endContact)

    /**
     * The property name differs from its view id: transportMileage is found as R.id.distance.
     */
    val transportMileage: TextView = itemView.findViewById(R.id.distance)
    val lookMap: TextView = itemView.findViewById(R.id.lookMap)
    val loadOilTime: TextView = itemView.findViewById(R.id.loadOilTime)
    val mediumType: TextView = itemView.findViewById(R.id.mediumType)
    val weight: TextView = itemView.findViewById(R.id.weight)
    val deposit: TextView = itemView.findViewById(R.id.deposit)
    val lock: TextView = itemView.findViewById(R.id.lock)
    val remark: TextView = itemView.findViewById(R.id.remark)
    val driverPrice: TextView = itemView.findViewById(R.id.driverPrice)
}
