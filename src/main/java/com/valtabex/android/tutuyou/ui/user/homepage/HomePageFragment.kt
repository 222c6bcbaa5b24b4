/*
 * Builds and publishes an oil-loading transport order from a single form screen. The loading and
 * unloading addresses are chosen in AddressSelectionActivity, or come prefilled from
 * QuickReleaseActivity, and arrive through onActivityResult. Each arrival updates addressDto, the
 * coordinate fields and the visible address rows, then asks for a driving distance once both ends
 * exist. The loading time, medium and margin are picked in bottom dialogs built from option lists
 * that init and getLoadingTime refill on every resume while logged in. releaseTask checks the
 * fields, saves the address and then the order, and opens FreightPaymentActivity. A payment
 * EventMessage then clears the form for the next order.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.event.EventMessage.EventState.*
import com.valtabex.android.common.utils.Arith
import com.valtabex.android.common.doubleScale2
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.QuickReleaseOrderEntity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.valtabex.tutuyou.core.dto.OrderAddressDto
import com.valtabex.tutuyou.core.dto.OrderDto
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_home_page.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

import per.goweii.anylayer.AnyLayer

class HomePageFragment : BaseFragment() {
    /**
     * Coordinates start at zero and stay so until an address result arrives. They are read from
     * the "Lat"/"Lon" extras (0.0 when absent) or parsed from a quick-release coordinate string.
     * They are sent back to AddressSelectionActivity so it can open at the current point.
     */
    private var endLat: Double = 0.0
    private var endLon: Double = 0.0
    private var startLat: Double = 0.0
    private var startLon: Double = 0.0
    /**
     * options1, options1Time and options1Week are parallel lists: the same index describes the
     * same day. getLoadingTime fills each with seven entries anew on every call.
     */
    val options1: MutableList<String> = mutableListOf<String>()//日期选择数据源
    val options1Time: MutableList<Date> = mutableListOf()

    val options1Week: MutableList<String> = mutableListOf()//日期选择数据源
    /**
     * Only two entries, the half-day labels; unlike the other option lists it is never cleared or
     * refilled.
     */
    val options2: MutableList<String> = mutableListOf("上午", "下午")
    //小时
    val options3: MutableList<String> = mutableListOf<String>()
    //分钟
    val options4: MutableList<String> = mutableListOf()
    /**
     * Filled by init from getMarginList, with each price truncated to a whole number as text; for
     * example 500.8 becomes "500". The list is replaced only on success, so a failed call keeps
     * the previous entries.
     */
    val marginList: MutableList<String> = mutableListOf()
    /**
     * Filled by init with the name of each item from getMediumList, replacing the old entries only
     * on success.
     */
    val mediumList: MutableList<String> = mutableListOf()

    var medium = ""
    var margin = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEvent()
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }


    /**
     * The synthetic view properties are usable only once the layout exists, so all listeners are
     * attached here. Every entry point except release and the two lock toggles first calls
     * isLoginOrAut and stops when it returns true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadTimeLayout.setOnClickListener {
            if (isLoginOrAut()) return@setOnClickListener
            showTimePicker()
        }
        marginLayout.setOnClickListener {
            if (isLoginOrAut())  return@setOnClickListener
            showMarginPicker()
        }
        mediumLayout.setOnClickListener {
            if (isLoginOrAut())  return@setOnClickListener
            showMediumPicker()
        }
        quickRelease.setOnClickListener {
            if (isLoginOrAut())  return@setOnClickListener
            startActivityForResult(intentFor<QuickReleaseActivity>(), QUICK_RELEASE)
        }
        // The start and top rows open the same selection with type 0 and the same request code, so
        // their results are handled alike. Current coordinates, contact and supplement are passed
        // along so the screen can prefill them.
        selectStartAddress.setOnClickListener {
            if (isLoginOrAut()) return@setOnClickListener
            startActivityForResult(intentFor<AddressSelectionActivity>("type" to 0, "lat" to startLat, "lon" to startLon, "name" to addressDto.loadName, "phone" to addressDto.loadPhone, "supplement" to startAddresssupplement), SELECT_START_ADDRESS_CODE)
        }
        // The end and bottom rows mirror the start rows with type 1 and the unloading fields.
        selectEndAddress.setOnClickListener {
            if (isLoginOrAut()) return@setOnClickListener
            startActivityForResult(intentFor<AddressSelectionActivity>("type" to 1, "lat" to endLat, "lon" to endLon, "name" to addressDto.unloadName, "phone" to addressDto.unloadPhone, "supplement" to endAddresssupplement), SELECT_END_ADDRESS_CODE)
        }
        selectTopAddress.setOnClickListener {
            if (isLoginOrAut()) return@setOnClickListener
            startActivityForResult(intentFor<AddressSelectionActivity>("type" to 0, "lat" to startLat, "lon" to startLon, "name" to addressDto.loadName, "phone" to addressDto.loadPhone, "supplement" to startAddresssupplement), SELECT_START_ADDRESS_CODE)
        }
        selectBottomAddress.setOnClickListener {
            if (isLoginOrAut()) return@setOnClickListener
            startActivityForResult(intentFor<AddressSelectionActivity>("type" to 1, "lat" to endLat, "lon" to endLon, "name" to addressDto.unloadName, "phone" to addressDto.unloadPhone, "supplement" to endAddresssupplement), SELECT_END_ADDRESS_CODE)
        }
        release.setOnClickListener(HomePageFragmentCertificationClickListener(this))
        // The lock toggles need no login. Each sets isLock and swaps the two icons so exactly one
        // shows the selected image.
        isYes.setOnClickListener {
            isLock = 1
            isYesIcon.setBackgroundResource(R.mipmap.icon_se)
            isNoIcon.setBackgroundResource(R.mipmap.icon_unse)
        }
        isNo.setOnClickListener {
            isLock = 0
            isYesIcon.setBackgroundResource(R.mipmap.icon_unse)
            isNoIcon.setBackgroundResource(R.mipmap.icon_se)
        }
    }

    fun releaseTask() {
        if (startName.text.toString().isNullOrBlank() || endName.text.toString().isNullOrBlank()) {
            toast("请选择地址")
            return
        }
        if (loadingTime.isNullOrBlank()) {
            toast("请选择装油时间")
            return
        }
        if (mediumText.text.toString().isNullOrBlank()) {
            toast("请选择介质")
            return
        }
        if (weight.text.toString().isNullOrBlank()) {
            toast("请填写装油重量")
            return
        }
        if (price.text.toString().isNullOrBlank()) {
            toast("请填写运费")
            return
        }
        if (marginText.text.toString().isNullOrBlank()) {
            toast("请填写司机保证金")
            return
        }
        // Both consumers below call loading(false), so the loading state ends on success, on a
        // non-1000 code and on error.
        loading(true)
        val orderDto = OrderDto()
        orderDto.distance = transportMileage.text.toString()
        orderDto.isLock = isLock
        orderDto.loadOilTime = loadingTime
        orderDto.mediumType = mediumText.text.toString()
        orderDto.remark = remark.text.toString()
        orderDto.price = price.text.toString().toDouble()
        orderDto.driverDeposit = marginText.text.toString().toDouble()
        orderDto.weight = weight.text.toString()
        val apiService = ApiServiceClient.apiService
        val requestBody = addressDto.toRequestBody()
        // The address is saved first and its returned id becomes takeAddressId, so the order is
        // released only after the address call succeeds. An error in either call reaches the
        // second consumer, which hides the loading state and shows a message.
        val observable = apiService
                .addAddress(requestBody)
                .flatMap(HomePageFragmentReleaseTaskMapper(orderDto, apiService))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loading(false)
                    // Only code 1000 moves on to payment, with the new order's id, type 1 and the
                    // price read again from the field. Any other code just hides the loading state
                    // with no message.
                    if (it.code == 1000) {

                        startActivity<FreightPaymentActivity>("id" to it.data.id, "type" to 1, "price" to price.text.toString().toDouble())
                    }
                }, Consumer {
                    loading(false)
                    toast("发布失败，请稍后重试")
                })
        addDisposable(observable)

    }

    /**
     * The pickers' data is rebuilt on every resume, but only while logged in. Until the first
     * logged-in resume the date, hour, minute, margin and medium lists stay empty.
     */
    override fun onResume() {
        super.onResume()
        if (Constant.IS_LOGIN) {
            init()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            // A recharge only writes a log line; the form is left untouched.
            BALANCE_RECHARGE_SUCCESS -> loge("BALANCE_RECHARGE_SUCCESS")
            // Any payment outcome, including cancel, resets the visible form and the loading time.
            // addressDto and the coordinates keep their values.
            ALI_PAY_SUCCESS, WECHAT_PAY_SUCCESS, PAY_CANCEL,BALANCE_PAY_SUCCESS -> {
                // The view scrolls to the top and the add-address prompt shows again in place of
                // the filled address rows.
                scrollView.fullScroll(View.FOCUS_UP)
                addAddressLayout.visibility = View.VISIBLE
                addressLayout.visibility = View.GONE
                loadingTimeText.text = ""
                loadingTime = ""
                startName.text = ""
                endName.text = ""
                mediumText.text = ""
                weight.setText("")
                marginText.text = ""
                remark.setText("")
                price.setText("")
            }
            else -> {}
        }
    }

    /**
     * getLoadingTime runs synchronously, then three independent requests start; each subscribes on
     * the io scheduler and delivers on the main thread. They do not wait on each other, so the
     * lists may fill in any order.
     */
    private fun init() {
        getLoadingTime()
        val marginObservable = ApiServiceClient.apiService.getMarginList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    marginList.clear()
                    marginList.addAll(it.data.map { it.price.toInt().toString() })
                }, marginListErrorConsumer)
        addDisposable(marginObservable)

        val mediumObservable = ApiServiceClient.apiService.getMediumList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mediumList.clear()
                    mediumList.addAll(it.data.map { it.name })
                }, mediumListErrorConsumer)
        addDisposable(mediumObservable)

        val labelObservable = ApiServiceClient.apiService.getLabelList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(labelConsumer, labelListErrorConsumer)
        addDisposable(labelObservable)
    }

    /**
     * Returns true only when App.user's check is YISHENHE; a null user gives false. It reads
     * App.user, while isLoginOrAut reads App.loginResult?.user.
     */
    fun checkCertification(): Boolean {
        return App.user?.check == UserCheckStatus.YISHENHE
    }

    /**
     * True means the action must stop. When not logged in it toasts and opens LoginActivity. A
     * check status of WEITIJIAO or YITIJIAO gives a toast only. Any other status, or a null
     * loginResult or user, returns false and lets the action proceed.
     */
    fun isLoginOrAut(): Boolean {
        if (!Constant.IS_LOGIN) {
            toast("请登录后操作")
            startActivity<LoginActivity>()
            return true
        }

        if (App.loginResult?.user?.check == UserCheckStatus.WEITIJIAO) {
            toast("请先进行实名认证")
            return true
        }
        if (App.loginResult?.user?.check == UserCheckStatus.YITIJIAO) {
            toast("实名认证审核中，请等待审核通过")
            return true
        }
        return false
    }

    /**
     * 获取装油时间选择数据
     */
    private fun getLoadingTime() {
        // All five lists are cleared first because this runs on every logged-in resume and would
        // otherwise append duplicates.
        listOf(options1, options1Time, options1Week, options3, options4).forEach { it.clear() }
        // One loop fills both lists. Hours take only i < 12 and add one, so i=0 gives "01" and
        // i=11 gives "12". Minutes use i directly, so i=5 gives "05" and i=59 gives "59".
        for (i in 0..59) {
            if (i < 12) options3.add(if (i + 1 < 10) "0${(i + 1)}" else "${i + 1}")
            options4.add(if (i < 10) "0${i}" else "${i}")
        }
        val calendar = Calendar.getInstance()
        for (i in 0..6) {
            var week by Delegates.notNull<String>()
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one maps Monday
            // through Saturday to 1 through 6 and Sunday to 0, which falls into the else branch.
            when (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                1 -> week = "周一"
                2 -> week = "周二"
                3 -> week = "周三"
                4 -> week = "周四"
                5 -> week = "周五"
                6 -> week = "周六"
                else -> week = "周日"
            }
            // Index 0 is always the fixed today label. Later days combine the locale's short month
            // name, the day of month and the week label, so the text depends on
            // Locale.getDefault().
            var text = if (i == 0) "今天" else "${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())}${calendar.get(Calendar.DAY_OF_MONTH)}日 $week"
            options1.add(text)
            options1Time.add(calendar.time)
            options1Week.add(week)
            // The calendar starts at the current moment and moves one day per pass. Each
            // options1Time entry therefore carries the current time of day on its date, across
            // seven consecutive days.
            calendar.add(Calendar.DATE, 1)
        }

    }

    /**
     * releaseTask requires this to be non-blank. A payment event and a quick-release result both
     * clear it, so the time must be chosen again.
     */
    var loadingTime = ""

    /**
     * A bottom dialog built from dialog_time_picker; the fragment itself goes to the visibility
     * listener.
     */
    private fun showTimePicker() {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_time_picker)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(HomePageFragmentTimePickerListener(this))
                .contentAnim(TimePickerAnim())
                .onClick(R.id.cancel, TimePickerDismissListener())
                .show()
    }

    /**
     * The margin and medium pickers share dialog_single_wheel. They differ only in the visibility
     * listener, the animation and the cancel listener.
     */
    private fun showMarginPicker() {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_single_wheel)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(HomePageFragmentMarginPickerListener(this))
                .contentAnim(HomePageFragmentMarginAnim())
                .onClick(R.id.cancel, marginListener)
                .show()
    }

    private fun showMediumPicker() {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_single_wheel)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.BOTTOM)
                .onVisibleChangeListener(HomePageFragmentMediumPickerListener(this))
                .contentAnim(HomePageFragmentMediumAnim())
                .onClick(R.id.cancel, mediumListener)
                .show()
    }


    /**
     * The request codes only need to differ from one another; onActivityResult uses them to tell
     * which screen returned.
     */
    private val SELECT_START_ADDRESS_CODE = 101
    private val SELECT_END_ADDRESS_CODE = 102
    private val QUICK_RELEASE = 103

    /**
     * Collects both ends of the trip and is sent as the body of addAddress in releaseTask. Payment
     * events do not reset it, so its values stay until the next address result replaces them.
     */
    private var addressDto = OrderAddressDto()


    /**
     * Defaults to 1. The isYes and isNo rows set it, and a quick-release result overwrites it only
     * when its own isLock is 0 or 1.
     */
    private var isLock = 1  //是否小票改单


    /**
     * Kept apart from addressDto so it can be passed back to AddressSelectionActivity. It is also
     * appended to the street text.
     */
    private var startAddresssupplement = ""

    private var endAddresssupplement = ""


    /**
     * Only RESULT_OK with non-null data is handled; a cancelled selection leaves every field as it
     * was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let {
                    when (requestCode) {
                        SELECT_START_ADDRESS_CODE -> {
                            addressDto.loadCoordinate = data.getStringExtra("Coordinate")
                            addressDto.loadDetailAddress = data.getStringExtra("SimpleAddress")
                            addressDto.loadName = data.getStringExtra("Name")
                            addressDto.loadPhone = data.getStringExtra("Phone")
                            addressDto.startCity = data.getStringExtra("City")
                            addressDto.startProvince = data.getStringExtra("Province")
                            addressDto.startRegion = data.getStringExtra("Region")
                            // The street is stored as the Street and Supplement extras joined by
                            // one space; for example "Road A" and "Gate 2" become "Road A Gate 2".
                            addressDto.startStreet = data.getStringExtra("Street") + " " + data.getStringExtra("Supplement")
                            startLat = data.getDoubleExtra("Lat", 0.0)
                            startLon = data.getDoubleExtra("Lon", 0.0)
                            startAddresssupplement = data.getStringExtra("Supplement")
                            addAddressLayout.visibility = View.GONE
                            addressLayout.visibility = View.VISIBLE
                            startName.text = data.getStringExtra("SimpleAddress")
                            startAddress.text = data.getStringExtra("DetailAddress")
                            startContact.text = data.getStringExtra("Name") + " (" + data.getStringExtra("Phone") + ")"
                            startAddressHint.visibility = View.GONE
                            // After the start is chosen, the end hint shows only while no end name
                            // exists, prompting for the other side.
                            if (endName.text.toString().isNullOrBlank()) {
                                endAddressHint.visibility = View.VISIBLE
                            }
                            // This runs on every start result, but calculationDistance returns
                            // early until both coordinates are present.
                            calculationDistance()
                        }
                        SELECT_END_ADDRESS_CODE -> {
                            addressDto.unloadCoordinate = data.getStringExtra("Coordinate")
                            addressDto.unloadDetailAddress = data.getStringExtra("SimpleAddress")
                            addressDto.unloadName = data.getStringExtra("Name")
                            addressDto.unloadPhone = data.getStringExtra("Phone")
                            addressDto.endCity = data.getStringExtra("City")
                            addressDto.endProvince = data.getStringExtra("Province")
                            addressDto.endRegion = data.getStringExtra("Region")
                            addressDto.endStreet = data.getStringExtra("Street") + " " + data.getStringExtra("Supplement")
                            endLat = data.getDoubleExtra("Lat", 0.0)
                            endLon = data.getDoubleExtra("Lon", 0.0)
                            endAddresssupplement = data.getStringExtra("Supplement")
                            addAddressLayout.visibility = View.GONE
                            addressLayout.visibility = View.VISIBLE
                            endName.text = data.getStringExtra("SimpleAddress")
                            endAddress.text = data.getStringExtra("DetailAddress")
                            endContact.text = data.getStringExtra("Name") + " (" + data.getStringExtra("Phone") + ")"
                            endAddressHint.visibility = View.GONE
                            // Mirrors the start branch: the start hint reappears only while the
                            // start name is still empty.
                            if (startName.text.toString().isNullOrBlank()) {
                                startAddressHint.visibility = View.VISIBLE
                            }
                            calculationDistance()

                        }
                        QUICK_RELEASE -> {
                            // The quick-release screen returns its order as JSON under "json".
                            // Coordinates come as "lat,lon" text, so "30.5,114.3" gives startLat
                            // 30.5 and startLon 114.3.
                            val orderDto = Gson().fromJson(data.getStringExtra("json"), QuickReleaseOrderEntity::class.java)
                            addressDto.loadCoordinate = orderDto.addressVo.loadCoordinate
                            addressDto.loadDetailAddress = orderDto.addressVo.loadDetailAddress
                            addressDto.loadName = orderDto.addressVo.loadName
                            addressDto.loadPhone = orderDto.addressVo.loadPhone
                            addressDto.startCity = orderDto.addressVo.startCity
                            addressDto.startProvince = orderDto.addressVo.startProvince
                            addressDto.startRegion = orderDto.addressVo.startRegion
                            addressDto.startStreet = orderDto.addressVo.startStreet
                            val split = orderDto.addressVo.loadCoordinate.split(",")
                            startLat = split[0].toDouble()
                            startLon = split[1].toDouble()

                            addressDto.unloadCoordinate = orderDto.addressVo.unloadCoordinate
                            addressDto.unloadDetailAddress = orderDto.addressVo.unloadDetailAddress
                            addressDto.unloadName = orderDto.addressVo.unloadName
                            addressDto.unloadPhone = orderDto.addressVo.unloadPhone
                            addressDto.endCity = orderDto.addressVo.endCity
                            addressDto.endProvince = orderDto.addressVo.endProvince
                            addressDto.endRegion = orderDto.addressVo.endRegion
                            addressDto.endStreet = orderDto.addressVo.endStreet
                            val split1 = orderDto.addressVo.unloadCoordinate.split(",")
                            endLat = split1[0].toDouble()
                            endLon = split1[1].toDouble()

                            // Both ends are filled at once, so both hints and the add-address
                            // prompt are hidden together.
                            startAddressHint.visibility = View.GONE
                            addAddressLayout.visibility = View.GONE
                            endAddressHint.visibility = View.GONE
                            addressLayout.visibility = View.VISIBLE
                            startName.text = orderDto.addressVo.loadDetailAddress
                            startAddress.text = orderDto.addressVo.startProvince + " " + orderDto.addressVo.startCity + " " + orderDto.addressVo.startRegion + " " + orderDto.addressVo.startStreet
                            startContact.text = orderDto.addressVo.loadName + " (" + orderDto.addressVo.loadPhone + ")"

                            endName.text = orderDto.addressVo.unloadDetailAddress
                            endAddress.text = orderDto.addressVo.endProvince + " " + orderDto.addressVo.endCity + " " + orderDto.addressVo.endRegion + " " + orderDto.addressVo.endStreet
                            endContact.text = orderDto.addressVo.unloadName + " (" + orderDto.addressVo.unloadPhone + ")"

                            scrollView.fullScroll(View.FOCUS_UP)

                            // The loading time is not taken from the quick-release order; it is
                            // cleared and must be picked again before releaseTask passes.
                            loadingTimeText.text = ""
                            loadingTime = ""
                            mediumText.text = orderDto.mediumType
                            weight.setText(orderDto.weight)
                            marginText.text = orderDto.driverDeposit.toString()
                            remark.setText(orderDto.remark)
                            price.setText(orderDto.price.toString())
                            // Values other than 0 or 1 match no branch, which leaves isLock and
                            // the icons unchanged.
                            when (orderDto.isLock) {
                                1 -> {
                                    isLock = 1
                                    isYesIcon.setBackgroundResource(R.mipmap.icon_se)
                                    isNoIcon.setBackgroundResource(R.mipmap.icon_unse)
                                }
                                0 -> {
                                    isLock = 0
                                    isYesIcon.setBackgroundResource(R.mipmap.icon_unse)
                                    isNoIcon.setBackgroundResource(R.mipmap.icon_se)
                                }
                            }
                            calculationDistance()
                        }
                    }
                }
            }

        }
    }

    /**
     * Nothing happens until both coordinate strings are non-blank. Each string is split on a
     * comma, with the first part used as latitude and the second as longitude. One origin and the
     * destination form a driving-distance query.
     */
    private fun calculationDistance() {
        if ((addressDto.loadCoordinate.isNullOrBlank()) || (addressDto.unloadCoordinate.isNullOrBlank())) {
            return
        }
        var startAddressLocal = addressDto.loadCoordinate  //起点
        var endAddressLocal = addressDto.unloadCoordinate  //终点
        var startAddressLocalArray = startAddressLocal.split(",")
        var endAddressLocalArray = endAddressLocal.split(",")
        val startPoint = LatLonPoint(startAddressLocalArray[0].toDouble(), startAddressLocalArray[1].toDouble())
        val endPoint = LatLonPoint(endAddressLocalArray[0].toDouble(), endAddressLocalArray[1].toDouble())
        val start = arrayListOf<LatLonPoint>(startPoint)     //起点，支持多个起点
        //初始化distanceQuery
        val query = DistanceSearch.DistanceQuery()
        query.origins = start
        query.destination = endPoint
        query.type = (DistanceSearch.TYPE_DRIVING_DISTANCE) //设置测距方式为驾车模式
        //初始化distanceSearch
        val distanceSearch = DistanceSearch(applicationContext)
        distanceSearch.calculateRouteDistanceAsyn(query) //开始算路

        distanceSearch.setDistanceSearchListener(object : DistanceSearch.OnDistanceSearchListener {
            //distanceResult为返回的算路结果
            override fun onDistanceSearched(distanceResult: DistanceResult?, errCode: Int) {
                // A null result or an empty result list returns without touching the view, so the
                // previous distance text stays. Otherwise meters are divided by 1000 at scale 2,
                // so 12340 meters shows as 12.34 with a "km" suffix.
                val distanceItem = distanceResult?.distanceResults?.firstOrNull() ?: return
                transportMileage.text = Arith.div(distanceItem.distance.toDouble(), 1000.0, 2).doubleScale2() + "km"
            }
        })

    }

}
