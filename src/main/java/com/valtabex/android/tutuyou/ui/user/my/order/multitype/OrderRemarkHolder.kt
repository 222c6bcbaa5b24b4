/*
 * Looks up the remark text view once per row, so each bind only sets its text.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class OrderRemarkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val remark: TextView = itemView.findViewById(R.id.remark)


}
