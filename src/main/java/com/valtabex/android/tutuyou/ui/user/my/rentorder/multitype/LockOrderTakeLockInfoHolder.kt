/*
 * Caches the views of item_lock_order_take_lock_info so LockOrderTakeLockInfoBinder can refill
 * recycled rows without repeated lookups. Each property is resolved once, when the holder is
 * built.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderTakeLockInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userType = itemView.findViewById<TextView>(R.id.userType)
    val name = itemView.findViewById<TextView>(R.id.name)
    val phone = itemView.findViewById<TextView>(R.id.phone)
    val carNumber = itemView.findViewById<TextView>(R.id.carNumber)
    val time = itemView.findViewById<TextView>(R.id.time)
    val orderTime = itemView.findViewById<TextView>(R.id.orderTime)
    /**
     * Unlike the other fields, this is a ConstraintLayout. The binder shows or hides it as a whole
     * around the apply-return time.
     */
    val applyReturnTimeLayout = itemView.findViewById<ConstraintLayout>(R.id.applyReturnTimeLayout)
    val applyReturnTime = itemView.findViewById<TextView>(R.id.applyReturnTime)
}
