/*
 * Holds the views of one car-detail row, looked up once when the holder is created so that each
 * bind can reuse them.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderCarDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val carNumber = itemView.findViewById<TextView>(R.id.carNumber)
    val type = itemView.findViewById<TextView>(R.id.type)
    val speed = itemView.findViewById<TextView>(R.id.speed)
    val time = itemView.findViewById<TextView>(R.id.time)
    val mileage = itemView.findViewById<TextView>(R.id.mileage)
    val address = itemView.findViewById<TextView>(R.id.address)

    /**
     * The tappable container around the address text, where the binder attaches the navigation
     * click.
     */
    val addressLayout = itemView.findViewById<ConstraintLayout>(R.id.addressLayout)
}
