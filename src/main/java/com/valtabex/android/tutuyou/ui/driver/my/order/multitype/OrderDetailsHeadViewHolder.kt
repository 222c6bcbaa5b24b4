/*
 * Caches a head row's round image view and phone text, looked up once when the holder is built.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import de.hdodenhof.circleimageview.CircleImageView

class OrderDetailsHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headImage: CircleImageView = itemView.findViewById(R.id.headImage)
    val phone: TextView = itemView.findViewById(R.id.phone)
}
