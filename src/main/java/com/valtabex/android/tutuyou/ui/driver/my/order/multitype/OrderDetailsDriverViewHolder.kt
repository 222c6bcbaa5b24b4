/*
 * Caches the views of a driver row so that binding needs no lookups: the car number, the main and
 * deputy drivers' name and phone texts, and two layouts whose visibility the binder sets by type.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class OrderDetailsDriverViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val carNumber:TextView = itemView.findViewById(R.id.carNumber)
    val mainDriverName:TextView = itemView.findViewById(R.id.mainDriverName)
    val mainDriverPhone:TextView = itemView.findViewById(R.id.mainDriverPhone)
    val deputyDriverName:TextView = itemView.findViewById(R.id.deputyDriverName)
    val deputyDriverPhone:TextView= itemView.findViewById(R.id.deputyDriverPhone)
    /**
     * If an id is absent from the inflated layout, construction throws, because the null from
     * findViewById cannot go into these non-null properties.
     */
    val driverLayout1: ConstraintLayout = itemView.findViewById(R.id.driverLayout1)
    val driverLayout2: ConstraintLayout = itemView.findViewById(R.id.driverLayout2)
}
