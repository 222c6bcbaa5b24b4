/*
 * Holds the shop address and shop name views of one LockOrderFactory row, looked up once per
 * holder.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderFactoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val address = itemView.findViewById<TextView>(R.id.address)
    val shopName = itemView.findViewById<TextView>(R.id.shopName)
}
