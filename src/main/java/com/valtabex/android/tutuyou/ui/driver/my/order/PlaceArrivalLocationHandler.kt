/*
 * Reacts to a location fix by checking whether the driver is within 1000 metres of the order's
 * loading coordinate, read from the activity's current data. If so, it marks the order as arrived
 * through the arriveOrder API, with the request on an IO thread and results handed on the main
 * thread to the success and error consumers. Otherwise it shows an out-of-range toast. A null fix
 * or missing order data does nothing.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.dto.ReceiptDto
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.toast

internal class PlaceArrivalLocationHandler(private val owner: DriverOrderDetailsActivity) : (AMapLocation?) -> Unit {
    override fun invoke(location: AMapLocation?) {
        location?.let { aMapLocation ->
            owner.data?.let {
                val coordinate = it.addressVo.loadCoordinate
                // The coordinate must be "latitude,longitude"; the first part becomes the
                // latitude.
                val coord = coordinate.split(",")
                val latLng1 = LatLng(coord[0].toDouble(), coord[1].toDouble())
                val latLng2 = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                //计算两点字件的距离(单位：米)
                val distance = AMapUtils.calculateLineDistance(latLng1, latLng2)
                // For example, 850 m submits the arrival, while 1000 m or more shows the toast.
                if (distance < 1000) {
                    //更新订单状态
                    val dto = ReceiptDto()
                    dto.id = owner.intent.getLongExtra("id", 0)
                    dto.type = 1
                    owner.loading(true)
                    owner.addDisposable(
                        ApiServiceClient.apiService.arriveOrder(dto.toRequestBody())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                PlaceArrivalSuccessConsumer(owner),
                                PlaceArrivalErrorConsumer(owner)
                            )
                    )
                } else {
                    owner.toast("不在范围内,请确认是否距离装油点在1公里之内")
                }
            }
        }

    }

}
