/*
 * Looks up every view of the order-info row once, when the holder is built, so
 * SalesmanOrderInfoBinder can set text, visibility and click listeners without searching again.
 * TextViews hold the values. ConstraintLayouts wrap each optional row, so its label and value are
 * shown together. callPhone and callRentLockPhone are whole layouts used as tap targets.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class SalesmanOrderInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rentLockName = itemView.findViewById<TextView>(R.id.rentLockName)
    val rentLockPhone = itemView.findViewById<TextView>(R.id.rentLockPhone)
    val name = itemView.findViewById<TextView>(R.id.name)
    val userType = itemView.findViewById<TextView>(R.id.userType)
    val phone = itemView.findViewById<TextView>(R.id.phone)
    val carNumber = itemView.findViewById<TextView>(R.id.carNumber)
    val time = itemView.findViewById<TextView>(R.id.time)
    val orderTime = itemView.findViewById<TextView>(R.id.orderTime)
    val claimTime = itemView.findViewById<TextView>(R.id.claimTime)
    val installTime = itemView.findViewById<TextView>(R.id.installTime)
    val orderNo = itemView.findViewById<TextView>(R.id.orderNo)
    /**
     * The five row layouts start with the visibility set in the layout file; the binder only
     * switches them to VISIBLE according to the lock status.
     */
    val timeLayout = itemView.findViewById<ConstraintLayout>(R.id.timeLayout)
    val orderTimeLayout = itemView.findViewById<ConstraintLayout>(R.id.orderTimeLayout)
    val claimTimeLayout = itemView.findViewById<ConstraintLayout>(R.id.claimTimeLayout)
    val installTimeLayout = itemView.findViewById<ConstraintLayout>(R.id.installTimeLayout)
    val orderNoLayout = itemView.findViewById<ConstraintLayout>(R.id.orderNoLayout)
    val callPhone = itemView.findViewById<ConstraintLayout>(R.id.callPhone)
    val callRentLockPhone = itemView.findViewById<ConstraintLayout>(R.id.callRentLockPhone)
}
