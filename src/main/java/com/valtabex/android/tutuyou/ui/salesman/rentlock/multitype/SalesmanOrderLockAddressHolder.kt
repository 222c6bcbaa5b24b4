/*
 * Caches the address and install-price text views of the address row layout, found by id once when
 * the holder is created.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class SalesmanOrderLockAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val address: TextView = itemView.findViewById(R.id.address)
    val installPrice: TextView = itemView.findViewById(R.id.installPrice)
}
