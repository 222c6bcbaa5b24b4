/*
 * Lets the user choose a place on a map and returns it, with a contact name and phone, to the
 * activity that started this screen. The map is panned under a marker fixed at the screen centre;
 * each time the camera stops, the centre is reverse-geocoded and the result fills the province,
 * city, region, street and place-name fields. A location client first centres the map on the
 * device, and a city picker moves the map by geocoding within the picked city. A separate POI
 * screen can also move the map. A contact picker can fill the name and phone fields. Confirm packs
 * everything into the launching intent, sets it as the result and finishes.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View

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
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.dip2px
import com.valtabex.android.common.utils.AndroidBug5497Workaround
import com.valtabex.android.tutuyou.Driver
import com.valtabex.android.tutuyou.R
import com.zhuxu.citypicker.CityPicker
import com.zhuxu.citypicker.adapter.OnPickListener
import com.zhuxu.citypicker.model.City
import com.zhuxu.citypicker.model.CityPickerConfig
import com.zhuxu.citypicker.model.LocatedCity

import kotlinx.android.synthetic.main.activity_address_selection.*
import kotlinx.android.synthetic.main.address_selection_info_window.view.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * 选择地址
 */
class AddressSelectionActivity : BaseActivity(), AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
        PoiSearch.OnPoiSearchListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, AMap.InfoWindowAdapter {
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
    }

    override fun onMapClick(latLng: LatLng) {
    }

    override fun onCameraChange(cameraPosition: CameraPosition) {
    }


    /**
     * Last fix delivered to onLocationChanged; reading it before the first callback throws, since
     * it is lateinit.
     */
    private lateinit var location: AMapLocation

    /**
     * Builds the same view as getInfoWindow from the current simpleAddress and address, so the
     * window reflects whatever the latest reverse-geocode stored.
     */
    override fun getInfoContents(marker: Marker): View? {
        val view = LayoutInflater.from(this).inflate(R.layout.address_selection_info_window, null)
        view.name.text = simpleAddress
        view.addressText.text = address
        return view
    }

    override fun getInfoWindow(marker: Marker): View? {
        val view = LayoutInflater.from(this).inflate(R.layout.address_selection_info_window, null)
        view.name.text = simpleAddress
        view.addressText.text = address
        return view
    }

    /**
     * Extra keys under which the confirm handler returns the chosen place and contact to the
     * caller.
     */
    companion object {
        const val COORDINATE = "Coordinate"
        const val LAT = "Lat"
        const val LON = "Lon"
        const val DETAIL_ADDRESS = "DetailAddress"
        const val SUPPLEMENT = "Supplement"
        const val SIMPLE_ADDRESS = "SimpleAddress"
        const val NAME = "Name"
        const val PHONE = "Phone"
        const val PROVINCE = "Province"
        const val CITY = "City"
        const val REGION = "Region"
        const val STREET = "Street"
    }

    private lateinit var aMap: AMap
    private var actualLon: Double? = null
    private var actualLat: Double? = null
    private var actualAddr: String? = null

    /**
     * Coordinates of the camera centre, updated only when a camera move finishes; they stay 0.0
     * until then and are what confirm returns.
     */
    private var mLon: Double = 0.0
    private var mLat: Double = 0.0

    // prov：省份 city：城市 region：区县
    private var province = ""
    /**
     * Filled by onRegeocodeSearched; city is also overwritten by a location fix or by a city
     * picked in the picker.
     */
    private var city = ""
    private var region = ""
    private var address = ""
    private var simpleAddress = ""
    private var street = ""
    private lateinit var cityPicker: CityPicker

    /**
     * Request codes for contact picking (201) and the POI screen (poiReqCode, 202) must differ,
     * because onActivityResult tells results apart only by this value.
     */
    private val WRITE_COARSE_LOCATION_REQUEST_CODE = 100
    val SELECT_CONTACT_REQUEST_CODE = 201//手机联系人activity_result 请求值
    private lateinit var mListener: LocationSource.OnLocationChangedListener//地图坐标更变监听
    private lateinit var geocoderSearch: GeocodeSearch

    /**
     * 初始化地图定位
     */
    private lateinit var mLocationClient: AMapLocationClient// aMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption// aMapLocationClientOption
    /**
     * Kept pinned to the screen centre by addMarkerInScreenCenter, so the map moves beneath it and
     * the camera target is the chosen point.
     */
    private lateinit var mGPSMarker: Marker///gpsMarker
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_selection)
        AndroidBug5497Workaround.assistActivity(this)
        assistActivity(container, this)
        setStatusBarDarkMode()
        backLayout.setOnClickListener {

            onBackPressed()
        }
        // The launcher's "type" extra selects the labels: 0 and 1 are the two oil-point kinds, 2
        // is the start point and 3 is the destination; any other value leaves the layout's own
        // texts.
        when (intent.getIntExtra("type", 0)) {
            0 -> {
                typeText.text = "装油点信息"
                confirmText.text = "确认装油点"
                searchEdit.hint = "装油地址"
                detailedAddress.hint = "请输入装油详细地址(选填)"
            }
            1 -> {
                typeText.text = "卸油点信息"
                confirmText.text = "确认卸油点"
                searchEdit.hint = "卸油地址"
                detailedAddress.hint = "请输入卸油详细地址(选填)"
            }
            2 -> {
                typeText.text = "出发地信息"
                confirmText.text = "确认出发地"
                searchEdit.hint = "出发地址"
                detailedAddress.hint = "请输入出发详细地址(选填)"
            }
            3 -> {
                typeText.text = "目的地信息"
                confirmText.text = "确认目的地"
                searchEdit.hint = "目的地"
                detailedAddress.hint = "请输入目的地详细地址(选填)"
            }
        }
        selectConnection.setOnClickListener {
            // The contact picker opens only if READ_CONTACTS is granted; a denial does nothing.
            addDisposable(mRxPermissions.request(Manifest.permission.READ_CONTACTS)
                    .subscribe {
                        if (it) {
                            val nowPersonIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                            startActivityForResult(nowPersonIntent, SELECT_CONTACT_REQUEST_CODE)
                        }
                    })
        }
        // Shows the city from the shared last location, or an empty label if none is stored yet.
        cityText.text = Constant.LOCATION?.city ?: ""

        /**
         * 初始化城市选择器
         */
        initCityPicker()

        citySelectLayout.setOnClickListener {
            cityPicker.show()
        }

        searchEdit.setOnClickListener {
            // Hands the POI screen the current city, centre and place name; its result comes back
            // under poiReqCode and only moves the camera.
            startActivityForResult<AddressSelectionPOIActivity>(poiReqCode, Pair("cityName", city), Pair("lat", mLat), Pair("lon", mLon), Pair("name", simpleAddress), Pair("street", street))
        }
        /**
         * 当前item的信息
         */
        confirm.setOnClickListener {
            closeSoftKeyInput(this)
            // Types 0 and 1 require both a contact name and a phone number, each checked as
            // non-blank; types 2 and 3 may confirm with both empty.
            if (intent.getIntExtra("type", 0) < 2) {
                if (contactEdit.text.toString().isBlank()) {
                    toast("请添加联系人方式")
                    return@setOnClickListener
                }
                if (phone.text.toString().isBlank()) {
                    toast("请添加联系人方式")
                    return@setOnClickListener
                }
            }
            // The extras go onto this activity's own launching intent, so whatever the caller put
            // in it is returned too. COORDINATE is "lat,lon", e.g. "31.23,121.47".
            intent.putExtra(COORDINATE, "$mLat,$mLon")
            intent.putExtra(LAT, mLat)
            intent.putExtra(LON, mLon)
            // Joins the geocoded address and the typed supplement with a space; with an empty
            // supplement the value ends in a trailing space.
            intent.putExtra(DETAIL_ADDRESS, "$address ${detailedAddress.text}")
            intent.putExtra(SUPPLEMENT, detailedAddress.text.toString())
            intent.putExtra(SIMPLE_ADDRESS, simpleAddress)
            intent.putExtra(NAME, contactEdit.text.toString())
            intent.putExtra(PHONE, phone.text.toString())
            intent.putExtra(CITY, city)
            intent.putExtra(PROVINCE, province)
            intent.putExtra(REGION, region)
            intent.putExtra(STREET, street)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Prefills the form from a previous selection so reopening the screen can keep the earlier
        // contact and supplement.
        contactEdit.setText(intent.getStringExtra("name"))
        phone.setText(intent.getStringExtra("phone"))
        detailedAddress.setText(intent.getStringExtra("supplement"))
        // 创建地图
        map.onCreate(savedInstanceState)
        // 初始化地图
        aMap = map.map
        // Anchored at its centre so that a pixel position set on it means the icon's middle sits
        // on that pixel.
        mGPSMarker = aMap.addMarker(MarkerOptions()
                .anchor(0.5f, 0.5f)//设置锚点
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_ditu_dingwei)))
        geocoderSearch = GeocodeSearch(this);
        // Registers this activity for map load, info windows, location source and camera moves,
        // and registers for geocoding replies; reverse-geocode results only arrive after
        // setOnGeocodeSearchListener.
        aMap.setOnMapLoadedListener(this)
        // 自定义信息窗口
        aMap.setInfoWindowAdapter(this)
        //  小蓝点 设置定位源
        aMap.setLocationSource(this)
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        //  响应逆地理编码
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 自定义定位蓝点图标
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location))
        //  自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0f)
        //  设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
        //设置定位蓝点的Style
        //小蓝点的锚点
        myLocationStyle.anchor(0.5f, 0.7f)
        aMap.setMyLocationStyle(myLocationStyle)
        //  放大倍数
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))
        //  圆点半径
        val circleOptions = CircleOptions()
        circleOptions.radius(20.0)
        aMap.addCircle(circleOptions)
        //  设置默认定位按钮是否显示，非必需设置。
        aMap.uiSettings.isMyLocationButtonEnabled = true
        // 初始化 定位
        aMap.isMyLocationEnabled = true
        location {
            Constant.LOCATION = it
            // A caller-supplied point wins over the device fix, but only when both lat and lon are
            // non-zero; for example lat 0.0 with lon 116.4 is treated as absent and the device
            // position is used.
            if (intent.getDoubleExtra("lat", 0.0) != 0.0 && intent.getDoubleExtra("lon", 0.0) != 0.0) {
                val latLng = LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lon", 0.0))
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 0f)))
            } else if (it != null) {
                val latLng = LatLng(it!!.latitude, it.longitude)
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 0f)))
            }
            // Re-pins the marker after the camera jump so it stays at the new screen centre.
            addMarkerInScreenCenter()
        }
    }

    /**
     * 地图定位点 下落动画
     */
    private fun startJumpAnimation() {
        loge("startJumpAnimation")
        val latLng = mGPSMarker.position
        val point = aMap.projection.toScreenLocation(latLng)
        // Raises the target 125dp above the marker on screen and converts it back to map
        // coordinates as the animation destination.
        point.y -= dip2px(this, 125f)
        val target = aMap.projection.fromScreenLocation(point)
        val animation = TranslateAnimation(target)
        // The curve rises then falls: input 0 gives 0, 0.5 gives 0.5, 1 gives 0.5 - sqrt(0.25) =
        // 0, so the marker goes up and lands back where it started.
        animation.setInterpolator { input ->
            // 模拟重加速度的interpolator
            if (input <= 0.5) {
                (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
            } else {
                (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
            }
        }
        //整个移动所需要的时间
        animation.setDuration(600)
        //设置动画
        mGPSMarker.setAnimation(animation)
        //开始动画
        mGPSMarker.startAnimation()
    }

    /**
     * 初始化城市选择器
     */
    private fun initCityPicker() {
        // Configures the picker to show hot cities, using Driver.hotCities, and the stored located
        // city; picking a city moves the map there via getAddressByLatlng.
        val config = CityPickerConfig()
        config.setShowHotCities(true)
        config.setShowLocation(true)
        cityPicker = CityPicker.from(this)//activity或者fragment
                .setConfig(config)
                .setLocatedCity(LocatedCity(Constant.LOCATION?.city, Constant.LOCATION?.province, Constant.LOCATION?.cityCode))//配置定位到的城市
                .setCustomHotData(Driver.hotCities)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        cityText.text = data.name
                        city = data.name
                        // Starts a geocode of a fixed keyword within the picked city;
                        // onGeocodeSearched then moves the camera to the first hit, which in turn
                        // triggers reverse-geocoding of the new centre.
                        getAddressByLatlng(city)
                    }

                    override fun onCancel() {
                    }

                    override fun onLocate() {
                    }
                })
    }

    /**
     * Forwards the fix to the map's location layer and records city and raw position only when
     * errorCode is 0. After the first good fix the client is stopped, so the 20-second interval
     * only matters while fixes keep failing.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        location = aMapLocation
        if (location.errorCode == 0) {
            // mListener is set in activate, which the map calls after setLocationSource; this line
            // depends on that order.
            mListener.onLocationChanged(location)
            val location = LatLng(location.latitude, location.longitude)
            city = this@AddressSelectionActivity.location.city
            actualAddr = this@AddressSelectionActivity.location.address
            actualLon = this@AddressSelectionActivity.location.longitude
            actualLat = this@AddressSelectionActivity.location.latitude
            mLocationClient.stopLocation()
        }
        // Runs on failed fixes too, keeping the marker at the screen centre either way.
        addMarkerInScreenCenter()
    }

    /**
     * 地图拖动监听
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        // Each finished pan or zoom records the new centre as the selection and starts a
        // reverse-geocode of it.
        mLat = cameraPosition.target.latitude
        mLon = cameraPosition.target.longitude
        getLatlngByAddress(cameraPosition.target)
    }

    /**
     * Starts location after the map loads, in addition to activate; startOnceLocation disposes any
     * earlier client, so only one client is active at a time.
     */
    override fun onMapLoaded() {
        startOnceLocation()
        addMarkerInScreenCenter()
    }

    /**
     * 关键词查询具体location
     */
    private fun getAddressByLatlng(city: String) {
        // 第一个参数表示查询的地址，第二个参数表示查询的城市
        val query = GeocodeQuery("市政府", city)
        // Asynchronous; the reply arrives in onGeocodeSearched.
        geocoderSearch.getFromLocationNameAsyn(query)// getFromLocationNameAsyn(query)表示开始异步获取经纬度
    }

    /**
     * 根据经纬度查询地址
     */
    private fun getLatlngByAddress(latlonPoint: LatLng) {
        // 经纬度保留六位小数
        val lat = Math.round(latlonPoint.latitude * 1000000).toDouble()
        // Rounds to six decimals: 31.23045678 * 1e6 = 31230456.78, rounded to 31230457, divided
        // back gives 31.230457.
        val lon = Math.round(latlonPoint.longitude * 1000000).toDouble()
        val latLonPoint = LatLonPoint(lat / 1000000, lon / 1000000)
        val query = RegeocodeQuery(latLonPoint, -5f, GeocodeSearch.AMAP)//GeocodeSearch.AMAP表示是国内高德坐标系
        // Asynchronous; the reply arrives in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query)
    }


    /**
     * 响应 marker点击
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // Each tap toggles the marker's info window between shown and hidden.
        if (marker.isInfoWindowShown) {
            marker.hideInfoWindow()
        } else {
            marker.showInfoWindow()
        }
        return false
    }

    /**
     * Called by the map when the my-location layer needs updates; the listener saved here receives
     * every good fix from onLocationChanged.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        mListener = onLocationChangedListener
        startOnceLocation()
    }

    /**
     * 执行单次连续定位
     */
    private fun startOnceLocation() {
        // Stops and destroys an existing client before replacing it, so repeated calls do not
        // leave several clients reporting to this listener.
        if (::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
        mLocationClient = AMapLocationClient(applicationContext) // 初始化定位
        mLocationClient.setLocationListener(this)
        mLocationOption = AMapLocationClientOption()// 初始化定位参数
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy  // 设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.isNeedAddress = true // 设置是否返回地址信息（默认返回地址信息）
        // Continuous mode with a 20000 ms interval; onLocationChanged itself stops the client
        // after the first successful fix.
        mLocationOption.isOnceLocation = false// 设置是否只定位一次,默认为false
        mLocationOption.isWifiActiveScan = true// 设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.isMockEnable = false// 设置是否允许模拟位置,默认为false，不允许模拟位置
         mLocationOption.interval = 20000// 设置定位间隔,单位毫秒,默认为2000ms
        mLocationClient.setLocationOption(mLocationOption)// 给定位客户端对象设置定位参数
        mLocationClient.startLocation() // 启动定位
    }

    /**
     * Stops and releases the client when the map no longer wants location updates.
     */
    override fun deactivate() {
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
    }

    /**
     * 添加一个marker在屏幕中央
     */
    private fun addMarkerInScreenCenter() {
        // Converts the camera target to screen pixels and fixes the marker there, so it stays at
        // the centre while the map is dragged.
        val latLng = aMap.cameraPosition.target
        val screenPosition = aMap.projection.toScreenLocation(latLng)
        mGPSMarker.setPositionByPixels(screenPosition.x, screenPosition.y)
        mGPSMarker.setZIndex(1f)
    }

    /**
     * 逆地理编码
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // Any failure code, null result or missing address leaves the previous fields untouched.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.regeocodeAddress == null) return
        val addressComponent = result.regeocodeAddress
        // Without nearby POIs nothing is updated, so the screen keeps showing the last resolved
        // place even though mLat and mLon already hold the new centre.
        if (addressComponent.pois.isNullOrEmpty()) return
        addressComponent.formatAddress
        province = addressComponent.province
        city = addressComponent.city
        region = addressComponent.district
        simpleAddress = addressComponent.pois[0].title
        street = addressComponent.pois[0].snippet
        // Built from the first POI's snippet rather than the formatted address; for example
        // province, city and district followed by that snippet, with no separators.
        address = province + city + region + addressComponent.pois[0].snippet
        locationPositionText.text = simpleAddress
        // Re-shows the marker's window so the info-window adapter redraws it with the new
        // simpleAddress and address.
        mGPSMarker.showInfoWindow()
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
    }

    /**
     * 地理编码
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        // Uses only the first geocode hit and ignores failures or empty lists, leaving the camera
        // where it is.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.geocodeAddressList.isNullOrEmpty()) return
        val locatAddr = LatLng(result.geocodeAddressList[0].latLonPoint.latitude, result.geocodeAddressList[0].latLonPoint.longitude)
        // This camera move ends in onCameraChangeFinish, which reverse-geocodes the new centre.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(locatAddr, 16f, 0f, 0f)))
    }

    /**
     * The map view receives each lifecycle event so it can create, pause, resume, save and release
     * its own state in step with the activity.
     */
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SELECT_CONTACT_REQUEST_CODE) {
                val contactData = data.data!!
                // Reads the picked contact's display name, phone flag and id from the first row of
                // the returned contact URI.
                val rawQuery = contentResolver.query(contactData, null, null, null, null)!!
                if (rawQuery.moveToFirst()) {
                    val contactName = rawQuery.getString(rawQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val contactNumHave = rawQuery.getString(rawQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                    val contactId = rawQuery.getString(rawQuery.getColumnIndex(ContactsContract.Contacts._ID))
                    var strPhoneNumber = ""
                    // Phone rows are queried only when the contact has a number; if several rows
                    // exist, the last one read wins.
                    if (contactNumHave == "1") {
                        val phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null)
                        while (phoneCursor!!.moveToNext()) {
                            strPhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        }
                        phoneCursor.close()
                    }
                    // Spaces are stripped, e.g. "138 0000 0000" becomes "13800000000".
                    strPhoneNumber = strPhoneNumber.replace(" ", "")
                    contactEdit.setText(contactName)
                    phone.setText(strPhoneNumber)
                }
                rawQuery.close()
            } else if (requestCode == poiReqCode) {
                // Missing lat or lon extras default to 0.0 and move the camera to that point; the
                // resulting camera change then reverse-geocodes it.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        CameraPosition(LatLng(data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lon", 0.0)), 16f, 0f, 0f)
                ))
            }
        }
    }

    private val poiReqCode = 202
}
