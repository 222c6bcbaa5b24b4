/*
 * Lets the user pick an address on an AMap map and hands it back to the activity that started this
 * one. A marker stays pinned at the screen centre. When the camera stops moving, the centre
 * coordinates are stored and sent for async reverse geocoding, and the result fills the province,
 * city, region and address fields and the location_position text. Device location comes through
 * the LocationSource activate/deactivate pair, which feeds fixes to the map's location dot. A
 * community chosen in CommunitySelectActivity moves the camera instead. The confirm button copies
 * the fields into the result intent and finishes.
 */
package com.valtabex.android.common.location

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.animation.Interpolator
import android.content.Intent

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.valtabex.android.common.Constant
import com.valtabex.android.common.R
import com.valtabex.android.common.base.GreenActionBarActivity
import com.valtabex.android.common.dip2px

import kotlinx.android.synthetic.main.activity_location.*

import org.jetbrains.anko.startActivityForResult

/**
 * Each listener interface here is registered on aMap or geocoderSearch in onCreate, so these
 * callbacks fire only after that setup has run.
 */
class LocationActivity : GreenActionBarActivity(), AMap.OnMarkerClickListener,
    AMap.OnMapLoadedListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener,
    GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    private lateinit var aMap: AMap
    private lateinit var mListener: LocationSource.OnLocationChangedListener
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    private lateinit var mGPSMarker: Marker
    /**
     * Selected point, written by onCameraChangeFinish and by onActivityResult; it stays 0.0 until
     * one of them runs, so confirming earlier returns "0.0" for both coordinates.
     */
    private var mLat: Double = 0.0
    private var mLon: Double = 0.0
    private lateinit var geocoderSearch: GeocodeSearch
    private val WRITE_COARSE_LOCATION_REQUEST_CODE = 100
    private lateinit var location:AMapLocation
    /**
     * Empty until a successful reverse geocode; city is also overwritten by each successful device
     * fix in onLocationChanged.
     */
    private var province:String = ""
    private var city:String = ""
    private var region:String = ""
    private var address:String =""

    companion object {
        const val LAT = "lat"
        const val LON = "lon"
        const val PROVINCE = "province"
        const val CITY = "city"
        const val REGION = "region"
        const val ADDRESS = "address"
        const val ADDRESS_DETAILS = "details_address"
        /**
         * Request code that onActivityResult checks to recognise the community picker's reply.
         */
        private const val COMMUNITY_REQ = 201
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        setActionBarTitle("选择地址")

        location{
            Constant.LOCATION = it
        }

        search_layout.setOnClickListener {
            startActivityForResult<CommunitySelectActivity>(COMMUNITY_REQ)
        }
        // Reuses the launching intent as the result, so any extras the caller sent come back too.
        // ADDRESS joins the geocoded address and the typed detail with no separator, e.g. "Main St
        // 1" + "Room 3" gives "Main St 1Room 3".
        tv_ok_position.setOnClickListener {
            val intent = intent
            intent.putExtra(PROVINCE,province)
            intent.putExtra(CITY,city)
            intent.putExtra(REGION,region)
            intent.putExtra(ADDRESS,address+edt_detail_position.text.toString())
            intent.putExtra(ADDRESS_DETAILS,edt_detail_position.text.toString())
            // Coordinates go out as strings, so callers must parse them.
            intent.putExtra(LAT, mLat.toString())
            intent.putExtra(LON, mLon.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The map view must get onCreate before map.map is read on the next line.
        map.onCreate(savedInstanceState)  //一定要有
        aMap = map.map
        // Anchored at its centre; onMapLoaded later pins it in screen pixels, so it stays at the
        // centre while the map pans underneath.
        mGPSMarker = aMap.addMarker(
            MarkerOptions().anchor(0.5f, 0.5f).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.icon_marker)
            )
        )
        geocoderSearch = GeocodeSearch(this)
        aMap.setOnMapLoadedListener(this)
        aMap.setOnMarkerClickListener(this)
        aMap.setOnMapClickListener(this)
        // With this source set, enabling my-location at the end of onCreate makes the map call
        // activate().
        aMap.setLocationSource(this)
        aMap.setOnCameraChangeListener(this)
        geocoderSearch.setOnGeocodeSearchListener(this)

        //设置自定义的定位小蓝点
        val myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location))// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
        myLocationStyle.strokeWidth(0E0f)
        myLocationStyle.anchor(0.5f, 0.7f)
        aMap.setMyLocationStyle(myLocationStyle)
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))
        val circleOptions = CircleOptions()
        circleOptions.radius(20.0)
        aMap.addCircle(circleOptions)

        val mUiSettings = aMap.uiSettings
        mUiSettings.setMyLocationButtonEnabled(true)  //显示默认的定位按钮
        // Turns on the location layer, which starts the activate() path.
        aMap.isMyLocationEnabled = true  // 是否可触发定位

    }

    /**
     * A non-zero errorCode is ignored, and the client keeps retrying at its 20 s interval. The
     * first successful fix is forwarded to the map, and then the client is stopped, so only that
     * fix is used.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        this.location = aMapLocation
        if (aMapLocation.errorCode == 0) {
            //定位成功回调信息，设置相关消息
            mListener.onLocationChanged(location)// 显示系统小蓝点

            var latitude = aMapLocation.latitude//获取纬度
            var longitude = aMapLocation.longitude//获取经度
            var myLocation = LatLng(latitude, longitude)
            this.city = location.city
            // Shows district, street and street number run together until a reverse-geocode result
            // replaces the text.
            location_position.text = location.district+location.street+location.streetNum
            actualAddr = aMapLocation.address
            actualLon = aMapLocation.longitude
            actualLat = aMapLocation.latitude

            mLocationClient.stopLocation() //只定位一次

        }
    }


    override fun onCameraChange(cameraPosition: CameraPosition) {
    }

    /**
     * Runs once a pan or zoom settles. The new screen centre becomes the selected point and is
     * reverse geocoded.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        //滑动中，屏幕中心经纬度信息
        mLat = cameraPosition.target.latitude
        mLon = cameraPosition.target.longitude
        //将geo编码设置回调监听，设置查询经纬度
        getAddressByLatlng(cameraPosition.target)

        // The centre marker bounces after every camera move.
        startJumpAnimation()
    }

    override fun onMapLoaded() {
        addMarkerInScreenCenter()
    }

    override fun onMapClick(latLng: LatLng) {
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {
    }

    private var actualLon:Double? = null

    private var actualLat:Double? = null
    private var actualAddr:String? = null

    /**
     * Rounds to six decimal places before querying, e.g. 39.9087654321 → 39908765.4321 → 39908765
     * → 39.908765. The answer arrives later in onRegeocodeSearched.
     */
    private fun getAddressByLatlng (latLng:LatLng){
        //逆地址编码,p1距离范围
        val latitude = Math.round(latLng.latitude * 1000000.0) / 1000000.0
        val longitude = Math.round(latLng.longitude * 1000000.0) / 1000000.0
        val query = RegeocodeQuery(LatLonPoint(latitude, longitude), -5f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * Toggles the info window. Returning false leaves the map's own click handling in place as
     * well.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.isInfoWindowShown){
            marker.hideInfoWindow()
        }else{
            marker.showInfoWindow()
        }
        return false
    }
    /**
     * Builds a fresh client and option each time the map activates. It is set to continuous
     * high-accuracy mode with addresses, Wi-Fi scanning and no mock locations, every 20000 ms, but
     * onLocationChanged stops it after the first success.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        mListener = onLocationChangedListener
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient.setLocationListener(this)
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        // 设置是否只定位一次
        mLocationOption.isOnceLocation = false
        //设置是否强制刷新WIFI
        mLocationOption.isWifiActiveScan = true
        //设置是否允许模拟位置
        mLocationOption.isMockEnable = false
        //设置定位间隔/毫秒
        mLocationOption.interval = 20000
        //给Client设置Option
        mLocationClient.setLocationOption(mLocationOption)
        // 按设定的间隔发起定位请求
        mLocationClient.startLocation()
    }

    /**
     * Stops and releases the client created in activate(); it relies on activate() having run
     * first.
     */
    override fun deactivate() {
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
    }


    /**
     * Converts the camera target to pixels and fixes the marker there. zIndex 1 draws it above
     * overlays with a lower z.
     */
    private fun addMarkerInScreenCenter() {
        val latLng = aMap.cameraPosition.target
        val screenPosition = aMap.projection.toScreenLocation(latLng)
        mGPSMarker.setPositionByPixels(screenPosition.x, screenPosition.y)
        mGPSMarker.zIndex = 1f
    }

    //屏幕中心marker跳动
    private fun startJumpAnimation() {

        // The jump target is the point 125 dp above the marker on screen, converted back to a
        // LatLng.
        val latLng = mGPSMarker.position
        val point = aMap.projection.toScreenLocation(latLng)
        point.y -= dip2px(this,125f)
        val target = aMap.projection
            .fromScreenLocation(point)
        //使用TranslateAnimation,填写一个需要移动的目标点
        val animation = TranslateAnimation(target)
        // 先升到目标点再落回原处
        animation.setInterpolator(Interpolator { input ->
            1f - Math.abs(2f * input - 1f)
        })
        //整个移动所需要的时间
        animation.setDuration(600)
        //设置动画
        mGPSMarker.setAnimation(animation)
        //开始动画
        mGPSMarker.startAnimation()
    }

    /**
     * A failed code or a missing address returns early, so the fields keep their previous values.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) return
        val regeocodeAddress: RegeocodeAddress = result
            ?.getRegeocodeAddress() ?: return
        val formatAddress: String = regeocodeAddress.getFormatAddress()
        // 去掉格式化地址的前9个字符后显示
        val str = formatAddress.drop(9)
        location_position.setText(str)
        province = regeocodeAddress.province
        city = regeocodeAddress.city
        region = regeocodeAddress.getDistrict()
        // The trimmed string becomes the prefix of the ADDRESS extra on confirm.
        address = str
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

    /**
     * Only a RESULT_OK reply to COMMUNITY_REQ with data is handled; anything else leaves the
     * selection unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == COMMUNITY_REQ && resultCode == Activity.RESULT_OK) {
            data?.let {
                // The "community" key must match the one CommunitySelectActivity puts in its
                // result.
                val community = it.getParcelableExtra<PoiItem>("community")
                val targetAddr = community.snippet
                // Applies the same six-decimal rounding as getAddressByLatlng before storing mLat
                // and mLon. The camera itself moves to the unrounded point.
                val mlat = Math.round(community.latLonPoint.latitude * 1000000.0)
                val mlon = Math.round(community.latLonPoint.longitude * 1000000.0)
                mLat=mlat/1000000.0
                mLon=mlon/1000000.0
                aMap.moveCamera(
                    CameraUpdateFactory
                        .changeLatLng(
                            LatLng(
                                community.latLonPoint.latitude, community.latLonPoint
                                    .longitude
                            )
                        )
                )
                // Shows the community's snippet; province, city, region and address stay as last
                // geocoded.
                location_position.text = targetAddr
            }
        }
    }


}
