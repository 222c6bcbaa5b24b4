/*
 * Caches the views of one order-details list row: the text fields, a timeline container and an
 * AMap MapView. Each view is looked up by id once, when the holder is built, so binding code can
 * set them directly. A missing id fails at construction because each property is non-null, and a
 * view of another type also fails there.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.amap.api.maps.MapView
import com.valtabex.android.tutuyou.R

class UserMapOrderInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val loadingTime: TextView = itemView.findViewById(R.id.loadingTime)
    val startName: TextView = itemView.findViewById(R.id.startName)
    val startContact: TextView = itemView.findViewById(R.id.startContact)
    val endName: TextView = itemView.findViewById(R.id.endName)
    val endContact: TextView = itemView.findViewById(R.id.endContact)
    val price: TextView = itemView.findViewById(R.id.price)
    val distance: TextView = itemView.findViewById(R.id.distance)
    val mediumType: TextView = itemView.findViewById(R.id.mediumType)
    val weight: TextView = itemView.findViewById(R.id.weight)
    val lock: TextView = itemView.findViewById(R.id.lock)
    val driverDeposit: TextView = itemView.findViewById(R.id.driverDeposit)
    val remark: TextView = itemView.findViewById(R.id.remark)


    val timeLine: FrameLayout = itemView.findViewById(R.id.timeLine)

    /**
     * Only the lookup happens here; nothing in this holder forwards lifecycle calls to the map.
     */
    val map: MapView = itemView.findViewById(R.id.map)
}
