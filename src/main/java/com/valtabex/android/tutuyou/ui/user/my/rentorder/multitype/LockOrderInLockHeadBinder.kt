/*
 * Binds one lock-order header row of a multitype RecyclerView list. onCreateViewHolder inflates
 * the row into a LockOrderInLockHeadHolder, and onBindViewHolder fills its texts, map, sub-lock
 * grid and buttons from item.lock. Open and close taps are not acted on here: the host registers
 * callbacks through lockOpen and lockClose, and a tap runs one only if the billing check passes.
 * Each click handler reads its callback field when tapped, so a callback registered after binding
 * still takes effect.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.user.my.rentorder.AlarmRecordActivity
import com.valtabex.android.tutuyou.ui.user.my.rentorder.LockLogActivity
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

class LockOrderInLockHeadBinder : ItemViewBinder<LockOrderInLockHead, LockOrderInLockHeadHolder>() {
    /**
     * Set by lockClose and null until then, so a close tap that passes the billing check does
     * nothing before registration.
     */
    private var closeListener: (() -> Unit)? = null
    private var openListener: (() -> Unit)? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderInLockHeadHolder {
        return LockOrderInLockHeadHolder(
            inflater.inflate(
                R.layout.item_lock_order_in_lock_head,
                parent, false
            )
        )
    }

    /**
     * Replaces any earlier open callback; the binder keeps one callback, shared by every row it
     * binds.
     */
    fun lockOpen(openListener: () -> Unit) {
        this.openListener = openListener
    }

    fun lockClose(closeListener: () -> Unit) {
        this.closeListener = closeListener
    }

    override fun onBindViewHolder(holder: LockOrderInLockHeadHolder, item: LockOrderInLockHead) {
        // A null isSetMeal counts as normal billing. Only the value 1 selects the package branch,
        // which hides spendIcon and shows endDay where the price would be.
        if (item.lock.isSetMeal == null || item.lock.isSetMeal != 1) {
            holder.spendIcon.visibility = View.VISIBLE
            holder.spendPrice.text = "￥" + item.lock.spendPrice
        } else {
            holder.spendIcon.visibility = View.GONE
            holder.spendPrice.text = item.lock.endDay

        }
        holder.sn.text = item.lock.sn ?: ""
        holder.lockStatus.text = item.lock.lockStatus ?: ""
        holder.alarmCount.text = item.lock.alarmCount.toString()
        holder.useTime.text = "已租用" + (item.lock.useTime ?: "")
        if (item.lock.carDetailVo != null) {
            holder.markerAddress.text = item.lock.carDetailVo.address
            // The MapView gets the item's saved state on every bind. map.clear() below removes
            // markers left from an earlier binding of this recycled holder.
            holder.map.onCreate(item.savedInstanceState)
            val map = holder.map.map
            map.clear()
            val point =
                item.lock.carDetailVo.coordinate
            // The coordinate is read as "lat,lng", so "30.5,114.3" gives latitude 30.5 and
            // longitude 114.3. A blank string or the literal "null,null" skips the camera move and
            // the marker.
            if (point != null && !point.isBlank() && point != "null,null") {
                val points = point.split(",")
                val lat = points[0].toDouble()
                val lng = points[1].toDouble()
                val latLng = LatLng(lat, lng)
                // Zoom 15, tilt 0 and bearing 30 degrees.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 15f, 0f, 30f)))
                map.addMarker(
                    MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_lock_blue))
                )
            }
            val uiSettings = map.uiSettings
            uiSettings.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示
            // With scroll gestures off, dragging inside the row does not pan the map.
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomControlsEnabled = false
        }
        holder.recycler.setFocusable(false)
        // Two-column grid with scrolling disabled in both directions, so the nested list never
        // scrolls by itself inside the row.
        holder.recycler.layoutManager = object : GridLayoutManager(holder.itemView.context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }

        holder.recycler.adapter =
            SecondLockAdapter(item.lock.subLockStatus)


        // Both screens receive the lock's sn and id as extras.
        holder.lockLog.setOnClickListener {
            holder.itemView.context.startActivity<LockLogActivity>(
                "sn" to item.lock.sn,
                "id" to item.lock.id
            )
        }
        holder.alarmRecord.setOnClickListener {
            holder.itemView.context.startActivity<AlarmRecordActivity>(
                "sn" to item.lock.sn,
                "id" to item.lock.id
            )
        }
        // Greys the open button at bind time in two cases: normal billing has reached the limit,
        // for example spendPrice 10 against price 10, or the package has expired, meaning
        // isSetMealExpire is 1. The open click handler applies the same test.
        if (item.lock.isSetMeal == null || item.lock.isSetMeal != 1) {
            //正常计费
            if (item.lock.spendPrice >= item.lock.price) {
                //游太于最高限额
                holder.open.backgroundColor = holder.itemView.context.resources.getColor(R.color.color999)
            }
        } else {
            //套餐
            if (item.lock.isSetMealExpire != null && item.lock.isSetMealExpire == 1) {    //套餐到期
                holder.open.backgroundColor = holder.itemView.context.resources.getColor(R.color.color999)
            }
        }
        // Forwards to openListener only under the conditions that leave the button un-greyed.
        holder.open.setOnClickListener {
            if (item.lock.isSetMeal == null || item.lock.isSetMeal != 1) {
                //正常计费
                if (item.lock.spendPrice < item.lock.price) {

                    openListener?.invoke()
                }
            } else {
                //套餐
                if (item.lock.isSetMealExpire == null || item.lock.isSetMealExpire != 1) {    //套餐未到期
                    openListener?.invoke()
                }
            }
        }

        // The close button is greyed only when a blocked tap happens, not during bind as open is.
        holder.close.setOnClickListener {
            if (item.lock.isSetMeal == null || item.lock.isSetMeal != 1) {
                //正常计费
                if (item.lock.spendPrice < item.lock.price) {
                    closeListener?.invoke()
                } else {
                    holder.close.backgroundColor = holder.itemView.context.resources.getColor(R.color.color999)
                }
            } else {
                //套餐
                if (item.lock.isSetMealExpire == null || item.lock.isSetMealExpire != 1) {    //套餐未到期
                    closeListener?.invoke()
                } else {
                    holder.close.backgroundColor = holder.itemView.context.resources.getColor(R.color.color999)
                }
            }
        }
    }

}
