/*
 * Holds the status label and status image views of the status header, looked up by id once when
 * the holder is built and reused on every bind.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class SalesmanOrderStatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val statusText: TextView = itemView.findViewById(R.id.statusText)
    val statusImg: ImageView = itemView.findViewById(R.id.statusImg)

}
