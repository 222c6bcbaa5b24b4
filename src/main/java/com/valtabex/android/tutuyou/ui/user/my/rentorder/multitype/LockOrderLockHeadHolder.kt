/*
 * Caches the views of a lock head row, found by id once at construction, for
 * LockOrderLockHeadBinder to fill and toggle on each bind.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderLockHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sn: TextView =itemView.findViewById(R.id.sn)
    val spendPrice: TextView =itemView.findViewById(R.id.spendPrice)//花费
    val alarmCount: TextView =itemView.findViewById(R.id.alarmCount)
    /**
     * For orders whose isSetMeal is not 1 this view is made INVISIBLE rather than GONE, so its
     * space stays reserved.
     */
    val useTime: TextView =itemView.findViewById(R.id.useTime)
    val alarmRecord: TextView =itemView.findViewById(R.id.alarmRecord)
    val lockLog: TextView =itemView.findViewById(R.id.lockLog)
    val shopAddress: TextView =itemView.findViewById(R.id.shopAddress)
    /**
     * Shown only when isSetMeal is 1.
     */
    val spendPriceLayout: LinearLayout =itemView.findViewById(R.id.spendPriceLayout)
    /**
     * Visible only while the order status is TUIZUZHONG.
     */
    val addressLayout: LinearLayout =itemView.findViewById(R.id.addressLayout)
    val spendIcon: ImageView =itemView.findViewById(R.id.spendIcon)
}
