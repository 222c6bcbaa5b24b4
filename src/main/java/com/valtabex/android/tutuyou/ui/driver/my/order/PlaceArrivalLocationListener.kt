/*
 * Location callback that reports a driver's arrival at an order's loading point. It parses the
 * order's "lat,lng" loadCoordinate and measures the straight-line distance to the current fix.
 * Only within 1000 m does it send an arrive request with type 1 on the io scheduler, showing the
 * fragment's loading indicator meanwhile. A 1000 response code toasts the server message and posts
 * DRIVER_ORDER_REFRESH.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.tutuyou.core.dto.ReceiptDto
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.support.v4.toast

class PlaceArrivalLocationListener(private val fragment: DriverOrderFragment, private val data: OrderEntity?) : Function1<AMapLocation?, Unit> {
    override fun invoke(location: AMapLocation?) {
        // A null fix does nothing, with no toast.
        if (location != null) {
            val addressVo = data!!.addressVo
            val loadCoordinate = addressVo.loadCoordinate
            // Latitude comes first, so "30.5,114.3" gives lat 30.5 and lng 114.3.
            val split = loadCoordinate.split(",")
            val lat = split[0].toDouble()
            val lng = split[1].toDouble()
            val meter = AMapUtils.calculateLineDistance(LatLng(lat, lng), LatLng(location.latitude, location.longitude))
            // Distance is in metres, so 999.9 proceeds and 1000 shows the out-of-range toast.
            if (meter < 1000) {
                val dto = ReceiptDto()
                dto.id = data.id
                dto.type = 1
                fragment.loading(true)
                val disposable = ApiServiceClient.apiService.arriveOrder(dto.toRequestBody()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            fragment.loading(false)
                            if (it.code == 1000) {
                                fragment.toast(it.message)
                                postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
                            }

                        }, {
                            // Errors only hide the loading indicator and show no message.
                            fragment.loading(false)
                        })
                fragment.addDisposable(disposable)
            } else {
                fragment.toast("不在范围内,请确认是否距离地点在1公里之内")
            }

        }
    }

}
