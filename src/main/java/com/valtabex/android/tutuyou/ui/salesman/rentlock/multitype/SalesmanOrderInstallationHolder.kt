/*
 * Holds the install-price text view, looked up by id once when the holder is built so that every
 * bind reuses it.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class SalesmanOrderInstallationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val installPrice:TextView=itemView.findViewById(R.id.installPrice)
}
