package com.valtabex.android.tutuyou.ui.driver.my.order

import android.app.Dialog
import android.location.Location
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.tutuyou.core.dto.ReceiptDto
import com.valtabex.tutuyou.core.enums.OrderStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * The order rows' confirm: for an accepted order, asks the driver to confirm the arrival at the
 * order's loading place, then reports it (type 1) when the driver's location is within 1 km of
 * that place; for an order being loaded, confirms the loading's end and goes on to the receipt
 * upload, as the order's details do.
 */
class PublishOrderConfirmDialog : DialogFragment() {

    fun show(manager: FragmentManager, location: AMapLocation, data: OrderEntity) {
        // in the arguments, which a dialog re-created after a rotation gets back
        arguments = Bundle().apply {
            putParcelable("location", location)
            putLong("id", data.id)
            putBoolean("loaded", data.orderStatus == OrderStatus.ZHUANGCHEZHONG)
            putString("address", data.addressVo?.loadDetailAddress ?: "")
            putString("coordinate", data.addressVo?.loadCoordinate)
        }
        show(manager, "PublishOrderConfirmDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments!!
        val loaded = args.getBoolean("loaded")
        return AlertDialog.Builder(activity!!)
            .setMessage(if (loaded) "确认装车完成?" else "确认到达${args.getString("address")}?")
            .setPositiveButton("确定") { _, _ ->
                if (loaded) activity?.startActivity<UploadReceiptActivity>("id" to args.getLong("id")) else arrive(args)
            }
            .setNegativeButton("取消", null)
            .create()
    }

    private fun arrive(args: Bundle) {
        val context = activity ?: return
        val here = args.getParcelable<Location>("location") ?: return
        // loadCoordinate reads "latitude,longitude"
        val split = args.getString("coordinate")!!.split(",")
        val meter = AMapUtils.calculateLineDistance(
            LatLng(split[0].toDouble(), split[1].toDouble()), LatLng(here.latitude, here.longitude)
        )
        if (meter >= 1000) {
            context.toast("不在范围内,请确认是否距离地点在1公里之内")
            return
        }
        val dto = ReceiptDto()
        dto.id = args.getLong("id")
        dto.type = 1
        context.loading(true)
        ApiServiceClient.apiService.arriveOrder(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                context.loading(false)
                if (it.code == 1000) {
                    context.toast(it.message)
                    postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
                }
            }, {
                context.loading(false)
            })
    }
}
