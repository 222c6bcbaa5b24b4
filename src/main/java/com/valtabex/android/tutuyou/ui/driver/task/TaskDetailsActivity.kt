/*
 * Shows one driver task, fetched by the order id in the launching intent, and lets the driver grab
 * it. getData reloads the task on every onResume, fills the views and stores orderVo, which the
 * map and evaluation buttons read. subscribeTask sends the order id with any chosen driver and car
 * ids. A type 2 reply opens a dialog whose fields launch picker screens, onActivityResult records
 * the picks, and the dialog's add button resubmits. Dismissing the dialog clears the picked ids.
 */
package com.valtabex.android.tutuyou.ui.driver.task

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.doubleScale2
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.Driver
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.my.car.SelectCarListActivity
import com.valtabex.android.tutuyou.ui.driver.my.driver.SelectDriverActivity
import com.valtabex.android.tutuyou.ui.user.my.evaluation.OrderEvaluationActivity
import com.valtabex.tutuyou.core.dto.GrabSingleDto
import com.valtabex.tutuyou.core.vo.DriverOilOrderVo
import com.valtabex.tutuyou.core.vo.GrabSingleVo

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task_details.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class TaskDetailsActivity : BaseActivity() {
    /**
     * Created once and reused for every submission; subscribeTask overwrites all four of its
     * fields before each request.
     */
    private val dto: GrabSingleDto by lazy { GrabSingleDto() }
    /**
     * These dialog views are null until the dialog is first shown; onActivityResult writes picked
     * names into them through safe calls.
     */
    var plateNumberText: TextView? = null
    var firstDriverText: TextView? = null
    var secondDriverText: TextView? = null
    private lateinit var orderVo: DriverOilOrderVo
    var vo: GrabSingleVo? = null
    /**
     * Request codes tell onActivityResult which picker returned, so each must differ from the
     * other two.
     */
    private val selectFirstDriverCode = 201
    private val selectSecondDriverCode = 202
    private val selectPlateNumberCode = 203
    /**
     * A null id means nothing was picked, and it is sent as null in the request; onDismiss resets
     * all three.
     */
    var firstDriverId: Long? = null
    var secondDriverId: Long? = null
    var plateNumberId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_details)
        setStatusBarDarkMode()
        back.setOnClickListener { onBackPressed() }
        subscribe.setOnClickListener { subscribeTask() }
        // The map screen opens only when the load coordinate is non-blank; otherwise a toast is
        // shown and nothing starts.
        seeMap.setOnClickListener {
            orderVo.addressVo.run {
                if (!loadCoordinate.isNullOrBlank())
                    startActivity<DriverMapActivity>(
                        "loadCoordinate" to loadCoordinate,
                        "unloadCoordinate" to unloadCoordinate,
                        "startName" to loadDetailAddress,
                        "endName" to unloadDetailAddress,
                        "distance" to orderVo.distance
                    )
                else toast("坐标点非法")
            }
        }
        seeEvaluation.setOnClickListener {
            startActivity<OrderEvaluationActivity>(
                "type" to 1,
                "id" to orderVo.id,
                "headImage" to orderVo.headImage,
                "star" to orderVo.star,
                "name" to orderVo.name
            )
        }
    }

    fun subscribeTask() {
        loading(true)
        // A missing "id" extra falls back to 0, the same default getData uses.
        dto.orderId = intent.getLongExtra("id", 0)
        dto.mainDriverId = firstDriverId
        dto.deputyDriverId = secondDriverId
        dto.carId = plateNumberId
        val disposable = ApiServiceClient.apiService
            .subscribeTask(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                // vo is stored before the code check so the dialog's pickers can read the drivers
                // and cars lists from this reply.
                vo = it.data
                if (it.code == 1000) {
                    // Type 1 posts a task-refresh event and closes the screen, 2 asks for a driver
                    // or car, and 3 and 4 report that no car or driver is free. Any other type, or
                    // a code other than 1000, only hides the loading indicator.
                    when (it.data.type) {
                        1 -> {
                            toast("抢单成功")
                            postEvent(EventMessage.EventState.DRIVER_TASK_REFRESH, "")
                            finish()
                        }
                        2 -> showSelectDriverOrCarDialog()
                        3 -> {
                            toast("没有空闲的车辆")
                        }
                        4 -> {
                            toast("没有空闲的司机")
                        }
                    }
                }
            }, {
                loading(false)
                loge(it.localizedMessage)
                toast("抢单失败")
            })
        addDisposable(disposable)
    }

    private fun showSelectDriverOrCarDialog() {
        AnyLayer.with(this)
            .contentView(R.layout.dialog_select_driver_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {
                    firstDriverText = anyLayer.getView(R.id.firstDriver)
                    secondDriverText = anyLayer.getView(R.id.secondDriver)
                    plateNumberText = anyLayer.getView(R.id.plateNumber)
                    firstDriverText?.setOnClickListener {
                        val list = vo?.drivers
                        // The candidate list is passed to the picker as a JSON string under
                        // "list"; the other two pickers do the same.
                        startActivityForResult<SelectDriverActivity>(selectFirstDriverCode,"list" to Gson().toJson(list))
                    }
                    secondDriverText?.setOnClickListener {
                        val list = vo?.drivers
                        startActivityForResult<SelectDriverActivity>(selectSecondDriverCode,"list" to Gson().toJson(list))
                    }
                    plateNumberText?.setOnClickListener {
                        val list = vo?.cars
                        startActivityForResult<SelectCarListActivity>(selectPlateNumberCode,"list" to Gson().toJson(list))
                    }
                    anyLayer.getView<TextView>(R.id.add).setOnClickListener {
                        // Only the main driver is required. subscribeTask runs before dismiss on
                        // purpose: it copies the ids into dto synchronously, so onDismiss clearing
                        // them afterwards does not affect the request already built.
                        if (firstDriverId == null) {
                            toast("请选择主司机")
                        } else {
                            subscribeTask()
                            anyLayer.dismiss()
                        }
                    }
                }

                // Runs on every dismissal, including the one after add. A later dialog therefore
                // starts with no picks.
                override fun onDismiss(anyLayer: AnyLayer) {
                    firstDriverId = null
                    secondDriverId = null
                    plateNumberId = null
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator =
                    AnimHelper.createAlphaInAnim(target)

                override fun outAnim(target: View): Animator =
                    AnimHelper.createAlphaOutAnim(target)
            })
            .show()
    }


    /**
     * Also runs when a picker screen returns, so the task details reload after each selection.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        loading(true)
        val disposable = ApiServiceClient.apiService
            .getDriverTaskDetails(intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)
                // Stored before the code check, so the buttons that read orderVo see the latest
                // reply even when it is not 1000.
                orderVo = it.data
                if (it.code == 1000) {
                    it.data.apply {
                        headImage.loadImage(this@TaskDetailsActivity.headImage)
                        loadTime.text = "${loadOilTime.getFormatDate()}装货"
                        // Keeps characters 0–2 and 7–10 and masks the middle, e.g. "13812345678"
                        // becomes "138****5678".
                        phone.text = "${mobile.substring(0, 3)}****${mobile.substring(7, 11)}"
                        releaseTime.text = "${createTime.getFormatDate()}发单"
                        startName.text = addressVo.loadDetailAddress
                        endName.text = addressVo.unloadDetailAddress
                        addressVo.apply {
                            this@TaskDetailsActivity.startStreet.text = "$startProvince$startCity$startRegion$startStreet"
                            this@TaskDetailsActivity.endStreet.text = "$endProvince$endCity$endRegion$endStreet"
                            if (!loadCoordinate.isNullOrBlank()) {
                            // The first comma-separated part is used as latitude and the second as
                            // longitude. The straight-line distance from Driver.startingPlace
                            // comes back in metres, so 12345 m becomes 12.345 before doubleScale2.
                            val split = loadCoordinate.split(",")
                            val startingPlace = Driver.startingPlace!!
                            val deadHeadMileage = AMapUtils.calculateLineDistance(
                                LatLng(split[0].toDouble(), split[1].toDouble()),
                                LatLng(startingPlace.latitude, startingPlace.longitude)
                            )
                            mileage.text = "运输里程$distance,距离装货点${(deadHeadMileage.toDouble() / 1000).doubleScale2()}km"
                            } else mileage.text = "运输里程$distance"
                        }
                        this@TaskDetailsActivity.remark.text = "捎句话: $remark"
                        money.text = driverPrice.toDouble().toString()
                        medium.text = mediumType
                        this@TaskDetailsActivity.weight.text = weight
                        // Only isLock == 1 shows the lock-required text; any other value shows no
                        // lock.
                        lock.text = if (isLock == 1) "需取锁" else "无锁"
                        deposit.text = "￥$driverDeposit"
                    }
                } else {
                    // A non-1000 code or a request error closes the screen instead of showing
                    // stale fields.
                    finish()
                }
            }, {
                loading(false)
                finish()
            })
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result with no data leaves the earlier picks unchanged.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == selectFirstDriverCode) {
            firstDriverText?.text = data.getStringExtra("name")
            // A result without an "id" extra stores 0 rather than null, so the add button's null
            // check would still pass.
            firstDriverId = data.getLongExtra("id", 0)
        } else if (requestCode == selectSecondDriverCode) {
            secondDriverText?.text = data.getStringExtra("name")
            secondDriverId = data.getLongExtra("id", 0)
        } else if (requestCode == selectPlateNumberCode) {
            plateNumberText?.text = data.getStringExtra("name")
            plateNumberId = data.getLongExtra("id", 0)
        }
    }
}
