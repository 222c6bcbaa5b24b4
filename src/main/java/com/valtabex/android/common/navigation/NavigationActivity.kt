/*
 * Shows one destination on an AMap map view and offers navigation apps. startActivity packs the
 * coordinates as "lng" and "lat" extras, onCreate reads them back for the marker and camera, and
 * the click listeners read the same extras later, so the keys must match. Each lifecycle callback
 * is forwarded to the map view.
 */
package com.valtabex.android.common.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.valtabex.android.common.R
import com.valtabex.android.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_navigation.*

class NavigationActivity : BaseActivity() {

    private lateinit var aMap : AMap

    private var location : AMapLocation? = null

    companion object  {

        fun startActivity(context : Context, lng : Double, lat : Double) {
            val intent = Intent(context, NavigationActivity::class.java)
            // The new-task flag lets a non-activity context, such as an application context, start
            // this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("lng", lng)
            intent.putExtra("lat", lat)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        setStatusBarDarkMode()

        back.setOnClickListener{
            onBackPressed()
        }

        navigation.setOnClickListener(NavigationClickListener(this))

        // The map view must get onCreate with the saved state before map.map is read.
        map.onCreate(savedInstanceState)
        aMap = map.map

        val lng = intent.getDoubleExtra("lng", 0.0)
        val lat = intent.getDoubleExtra("lat", 0.0)

        // LatLng takes latitude first, the reverse of startActivity's argument order; missing
        // extras give 0.0, 0.0.
        val point = LatLng(lat, lng)

        aMap.addMarker(MarkerOptions().position(point).title(intent.getStringExtra("name")))

        // Zoom 15, tilt 0 and bearing 30 degrees.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
            CameraPosition(point, 15f, 0f, 30f)))

        val uiSettings = aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isZoomControlsEnabled = false

        // The callback's result is only stored in the location field.
        location {
            location = it
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

}
