/*
 * Holds the four text views of a number-and-time row, each looked up once by id when the holder is
 * created. OrderNumberTimeBinder writes into them on every bind.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

class OrderNumberTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val orderNo: TextView = itemView.findViewById(R.id.orderNo)
    val createTime: TextView = itemView.findViewById(R.id.createTime)
    val cancelTime: TextView = itemView.findViewById(R.id.cancelTime)
    val cancelReason: TextView = itemView.findViewById(R.id.cancelReason)


}
