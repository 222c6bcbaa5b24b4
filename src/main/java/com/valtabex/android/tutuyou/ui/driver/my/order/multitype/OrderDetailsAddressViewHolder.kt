/*
 * Holds the views of an order-details row with a start and an end party (name, address, contact
 * each), plus a mileage label and a map label. Every lookup runs once, when the holder is built,
 * so binds reuse these references.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class OrderDetailsAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val startName: TextView = itemView.findViewById(R.id.startName)
    val startAddress: TextView= itemView.findViewById(R.id.startAddress)
    val startContact: TextView = itemView.findViewById(R.id.startContact)
    val endName: TextView = itemView.findViewById(R.id.endName)
    val endAddress: TextView= itemView.findViewById(R.id.endAddress)
    val endContact: TextView = itemView.findViewById(R.id.endContact)
    val transportMileage:TextView = itemView.findViewById(R.id.transport_mileage)
    val lookMap : TextView = itemView.findViewById(R.id.lookMap)
}
