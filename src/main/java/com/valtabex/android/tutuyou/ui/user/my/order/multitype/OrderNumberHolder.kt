/*
 * Looks up the orderNumber text view once, when the row is created, so a bind only has to set its
 * text.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class OrderNumberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val orderNumber: TextView = itemView.findViewById(R.id.orderNumber)


}
