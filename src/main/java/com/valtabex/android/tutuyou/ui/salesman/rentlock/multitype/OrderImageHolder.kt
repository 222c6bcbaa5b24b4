/*
 * Looks up the label and image box of an order-image row once per inflated view, for
 * OrderImageBinder to fill.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import me.zhouzhuo.zzimagebox.ZzImageBox

class OrderImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text = itemView.findViewById<TextView>(R.id.text)
    val imageBox = itemView.findViewById<ZzImageBox>(R.id.imageBox)
}
