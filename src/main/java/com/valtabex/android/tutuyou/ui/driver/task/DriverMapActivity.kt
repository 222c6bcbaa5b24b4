/*
 * Shows a transport task's load and unload points on an AMap view and can hand the route to an
 * external navigation app. onCreate reads coordinates, names and a distance from the launching
 * intent, drops a marker for each usable point, and installs a click listener and an info-window
 * adapter. Tapping a marker toggles its info window, whose navigation button opens a bottom
 * dialog. That dialog reads both coordinates from the intent again and starts Baidu or Gaode
 * navigation from load to unload.
 */
package com.valtabex.android.tutuyou.ui.driver.task

import android.animation.Animator
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.startBaiduMapNavi
import com.valtabex.android.common.startGaoDeNavi
import com.valtabex.android.tutuyou.R

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class DriverMapActivity : BaseActionBarActivity(), AMap.OnMarkerClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_map)
        setActionBarTitle("查看地图")
        // The distance extra is appended as given; if it is missing, Kotlin string concatenation
        // renders it as the text "null".
        findViewById<TextView>(R.id.distance).text = "运输里程约" + intent.getStringExtra("distance")
        // The MapView must get onCreate with the saved state before its map is used; the lifecycle
        // overrides below pass on the other callbacks.
        val mapView = findViewById<MapView>(R.id.map)
        //初始化地图控制器对象
        mapView.onCreate(savedInstanceState)
        val aMap = mapView.map
        // Coordinates arrive as "latitude,longitude" text, and a missing, blank or literal
        // "null,null" value skips the marker. For example, "31.2,121.5" splits into ["31.2",
        // "121.5"] and becomes LatLng(31.2, 121.5).
        val loadCoordinate = intent.getStringExtra("loadCoordinate")
        if (!loadCoordinate.isNullOrBlank() && loadCoordinate != "null,null") {
            val s = loadCoordinate.split(",")
            val loadLatLng = LatLng(s[0].toDouble(), s[1].toDouble())
            // CameraPosition takes target, zoom, tilt and bearing, so the camera centres on the
            // point at zoom 0 with no tilt or rotation.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(loadLatLng, 0f, 0f, 0f)))
            // Snippet "1" marks the start point, as opposed to the end point's "2"; the anchor
            // centres the icon on the coordinate.
            aMap.addMarker(MarkerOptions().position(loadLatLng)
                    .title(intent.getStringExtra("startName"))
                    .snippet("1")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_qidian)))
            // These settings apply only when this point exists. Scroll gestures are switched back
            // on after both blocks, so only the location button and zoom controls stay off.
            aMap.uiSettings.run {
                isMyLocationButtonEnabled = false//隐藏默认的定位按钮
                isScrollGesturesEnabled = false
                isZoomControlsEnabled = false
            }
        }
        val unloadCoordinate = intent.getStringExtra("unloadCoordinate")
        if (!unloadCoordinate.isNullOrBlank() && unloadCoordinate != "null,null") {
            val s = unloadCoordinate.split(",")
            val unloadLatLng = LatLng(s[0].toDouble(), s[1].toDouble())
            // When both points exist, this second move wins, so the map opens on the unload point.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(unloadLatLng, 0f, 0f, 0f)))
            aMap.addMarker(MarkerOptions().position(unloadLatLng)
                    .title(intent.getStringExtra("endName"))
                    .snippet("2")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_zhongdian)))
            aMap.uiSettings.run {
                isMyLocationButtonEnabled = false//隐藏默认的定位按钮
                isScrollGesturesEnabled = false
                isZoomControlsEnabled = false
            }
        }
        aMap.setOnMarkerClickListener(this@DriverMapActivity)
        //设置自定义infoWindow的布局
        aMap.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
            // Both adapter methods inflate a fresh copy of the same layout, showing the marker
            // title and a navigation button. The window therefore looks the same whichever method
            // the map calls.
            override fun getInfoContents(marker: Marker): View {
                //InfoWindow上面的view
                val mContents = LayoutInflater.from(this@DriverMapActivity).inflate(R.layout.driver_map_info_window, null)//自己的布局
                val markerTitle = mContents.findViewById<TextView>(R.id.address)//marker的title
                markerTitle.text = marker.title
                val navigation = mContents.findViewById<FrameLayout>(R.id.navigation)
                //导航点击事件
                navigation.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //开启导航
                        showNavigationDialog()
                    }
                })
                return mContents
            }

            override fun getInfoWindow(marker: Marker): View {
                //InfoWindow上面的view
                val mContents = LayoutInflater.from(this@DriverMapActivity).inflate(R.layout.driver_map_info_window, null)//自己的布局
                val markerTitle = mContents.findViewById<TextView>(R.id.address)//marker的title
                markerTitle.text = marker.title
                val navigation = mContents.findViewById<FrameLayout>(R.id.navigation)
                //导航点击事件
                navigation.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //开启导航
                        showNavigationDialog()
                    }
                })
                return mContents
            }
        })
        // This re-enables dragging after the per-marker blocks turned it off, so the final state
        // always allows scrolling.
        aMap.uiSettings.run {
            isScrollGesturesEnabled = true
        }
    }

    /**
     * The MapView is looked up again in each callback rather than kept in a field.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.map).onDestroy()
        super.onDestroy()
    }

    /**
     * Returns true only when both the load and unload extras pass the same check used in onCreate.
     * Navigation needs both ends, so one unusable point gives false.
     */
    private fun hasCoordinates(): Boolean = listOf("loadCoordinate", "unloadCoordinate").all {
        val c = intent.getStringExtra(it)
        !c.isNullOrBlank() && c != "null,null"
    }

    /**
     * Builds a bottom-anchored AnyLayer dialog that slides in and out, with one button per
     * navigation app. Each button first calls hasCoordinates and only dismisses the dialog if
     * either point is unusable.
     */
    private fun showNavigationDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_navigation_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        // The distance card is hidden while the dialog covers the bottom of the
                        // screen and shown again when it is dismissed.
                        findViewById<CardView>(R.id.distanceLayout).visibility = View.GONE
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {
                        findViewById<CardView>(R.id.distanceLayout).visibility = View.VISIBLE
                    }
                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createBottomInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createBottomOutAnim(target)
                    }
                })
                .onClick(R.id.baiduNav) { layer, view ->
                    if (!hasCoordinates()) { layer.dismiss(); return@onClick }
                    // This runs only after hasCoordinates has passed. s holds the load point and
                    // sp the unload point, each split as latitude then longitude.
                    val s = intent.getStringExtra("loadCoordinate").split(",")
                    val sp = intent.getStringExtra("unloadCoordinate").split(",")
                    val loadLatLng = LatLng(s[0].toDouble(), s[1].toDouble())
                    val unloadLatLng = LatLng(sp[0].toDouble(), sp[1].toDouble())
                    // The route runs from the load point to the unload point with fixed start and
                    // end captions, and the dialog closes once the call returns.
                    startBaiduMapNavi(this@DriverMapActivity, loadLatLng, unloadLatLng, "起点", "终点")
                    layer.dismiss()
                }
                .onClick(R.id.gaodeNav) { layer, view ->
                    if (!hasCoordinates()) { layer.dismiss(); return@onClick }
                    val s = intent.getStringExtra("loadCoordinate").split(",")
                    val sp = intent.getStringExtra("unloadCoordinate").split(",")
                    val loadLatLng = LatLng(s[0].toDouble(), s[1].toDouble())
                    val unloadLatLng = LatLng(sp[0].toDouble(), sp[1].toDouble())
                    // Same steps as the Baidu button, but the route is handed to Gaode navigation.
                    startGaoDeNavi(this@DriverMapActivity, loadLatLng, unloadLatLng, "起点", "终点")
                    layer.dismiss()
                }
                .show()
    }

    //点击事件
    override fun onMarkerClick(marker: Marker): Boolean {
        // Each click toggles the info window. Returning true consumes the click, so the
        // map's own marker handling does not run after this.
        if (marker.isInfoWindowShown) {
            marker.hideInfoWindow()
        } else {
            marker.showInfoWindow()
        }
        return true
    }
}
