/*
 * Caches the sixteen TextViews of one inflated unaccepted-order row, so the binder can set their
 * text on each rebind without looking views up again. All lookups run once, when
 * onCreateViewHolder builds the holder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class UserOrderUnacceptedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * findViewById takes TextView from the declared type. An id missing from the inflated layout
     * yields null, which fails on this non-null property when the holder is built, not later
     * during binding.
     */
    val orderNo: TextView = itemView.findViewById(R.id.orderNo)
    val createTime: TextView = itemView.findViewById(R.id.createTime)
    val loadingTime: TextView = itemView.findViewById(R.id.loadingTime)
    val startName: TextView = itemView.findViewById(R.id.startName)
    val startAddress:TextView=itemView.findViewById(R.id.startAddress)
    val startContact:TextView=itemView.findViewById(R.id.startContact)
    val endName: TextView = itemView.findViewById(R.id.endName)
    val endAddress:TextView=itemView.findViewById(R.id.endAddress)
    val endContact:TextView=itemView.findViewById(R.id.endContact)
    val price:TextView=itemView.findViewById(R.id.price)
    val distance: TextView = itemView.findViewById(R.id.distance)
    val mediumType:TextView=itemView.findViewById(R.id.mediumType)
    val weight:TextView=itemView.findViewById(R.id.weight)
    val lock :TextView=itemView.findViewById(R.id.lock)
    val driverDeposit:TextView=itemView.findViewById(R.id.driverDeposit)
    val remark: TextView = itemView.findViewById(R.id.remark)
}
