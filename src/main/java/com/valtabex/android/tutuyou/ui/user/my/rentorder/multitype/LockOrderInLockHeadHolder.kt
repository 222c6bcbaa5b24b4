/*
 * Caches the views of one lock-order header row, each looked up once by id when the holder is
 * created, so LockOrderInLockHeadBinder can refill them on every bind without searching again. The
 * binder drives the map's state, and recycler holds the two-column sub-lock grid.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.MapView
import com.valtabex.android.tutuyou.R

class LockOrderInLockHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val map: MapView = itemView.findViewById(R.id.map)
    val markerAddress: TextView = itemView.findViewById(R.id.markerAddress)
    val sn: TextView = itemView.findViewById(R.id.sn)
    val spendPrice: TextView = itemView.findViewById(R.id.spendPrice)
    val lockStatus: TextView = itemView.findViewById(R.id.lockStatus)
    val alarmCount: TextView = itemView.findViewById(R.id.alarmCount)
    val useTime: TextView = itemView.findViewById(R.id.useTime)
    val alarmRecord: TextView = itemView.findViewById(R.id.alarmRecord)
    val lockLog: TextView = itemView.findViewById(R.id.lockLog)
    /**
     * open and close are TextViews used as buttons; the binder sets their click handlers and grey
     * background.
     */
    val open: TextView = itemView.findViewById(R.id.open)
    val close: TextView = itemView.findViewById(R.id.close)
    val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
    val spendIcon: ImageView = itemView.findViewById(R.id.spendIcon)
}
