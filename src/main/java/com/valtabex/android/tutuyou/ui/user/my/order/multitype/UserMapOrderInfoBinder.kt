/*
 * Binds an in-transit order to a row that combines text details with an embedded AMap view. Each
 * bind fills the text fields from the OrderVo and its addressVo and connects the timeline view to
 * the listener given through setTimeLineOnClick. It then creates the map with the item's saved
 * state, clears it, and places start and end markers from the load and unload coordinates. Holders
 * are reused across items, so every field and every marker is rewritten on each bind.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class UserMapOrderInfoBinder : ItemViewBinder<UserMapOrderInfo, UserMapOrderInfoHolder>() {

    /**
     * The listener is read only when the timeline view is clicked, so one set after binding still
     * applies. While it is null, clicks do nothing.
     */
    private var timeLineListener: (() -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserMapOrderInfoHolder {
        val view = inflater.inflate(R.layout.item_map_order_info, parent, false)
        return UserMapOrderInfoHolder(view)
    }

    fun setTimeLineOnClick(timeLineListener: () -> Unit) {
        this.timeLineListener = timeLineListener
    }

    override fun onBindViewHolder(holder: UserMapOrderInfoHolder, item: UserMapOrderInfo) {
        holder.loadingTime.text = item.order.statusTime.getFormatDate() + "运输中"
        holder.startName.text = item.order.addressVo.loadDetailAddress
        holder.startContact.text = item.order.addressVo.loadName + "(" + item.order.addressVo.loadPhone + ")"
        holder.endName.text = item.order.addressVo.unloadDetailAddress
        holder.endContact.text = item.order.addressVo.unloadName + "(" + item.order.addressVo.unloadPhone + ")"

        holder.price.text = "￥" + item.order.price
        holder.distance.text = "运输里程" + item.order.distance
        holder.mediumType.text = item.order.mediumType
        holder.weight.text = item.order.weight.toString() + "吨"
        // Only isLock equal to 1 shows the pick-up-lock label. A value of 0, or any other value,
        // shows the no-lock label.
        holder.lock.text = when (item.order.isLock) {
            1 -> "需取锁"
            else -> "无锁"
        }
        holder.driverDeposit.text = "押金￥" + item.order.driverDeposit
        holder.remark.text = "捎句话: " + item.order.remark
        holder.timeLine.setOnClickListener {
            timeLineListener?.invoke()
        }
        holder.map.onCreate(item.savedInstanceState)
        val aMap = holder.map.map
        // Clearing removes the markers left from whatever item this recycled holder showed before.
        aMap.clear()

        // 起点
        val loadCoordinate = item.order.addressVo.loadCoordinate
        // Coordinates are "latitude,longitude" text, and the check skips "null,null" as well as
        // blank values. For "31.2,121.4" the split gives LatLng(31.2, 121.4). A value without a
        // comma, or with a non-numeric part, throws here.
        if (!loadCoordinate.isNullOrBlank() && loadCoordinate != "null,null") {
            val latLng = loadCoordinate.split(",")
            val la = latLng[0].toDouble()
            val lo = latLng[1].toDouble()
            val latlng = LatLng(la, lo)
            //改变地图可视区域中心点
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latlng, 0f, 0f, 0f)))
            // Anchor 0.5, 0.5 centers the icon image on the coordinate.
            aMap.addMarker(MarkerOptions().position(latlng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_qidian)))
        }

        // 终点
        val unloadCoordinate = item.order.addressVo.unloadCoordinate
        if (!unloadCoordinate.isNullOrBlank() && unloadCoordinate != "null,null") {
            val latLng = unloadCoordinate.split(",")
            val la = latLng[0].toDouble()
            val lo = latLng[1].toDouble()
            val latlng = LatLng(la, lo)
            //改变地图可视区域中心点
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latlng, 0f, 0f, 0f)))
            aMap.addMarker(MarkerOptions().position(latlng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_zhongdian)))
        }
    }
}
