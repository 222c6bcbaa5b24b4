/*
 * Handles the arrival request result: hides the loading indicator and, on success, shows the
 * server message and posts a driver-order refresh event.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.tutuyou.core.vo.DriverOilOrderVo
import io.reactivex.functions.Consumer
import org.jetbrains.anko.toast

class PlaceArrivalSuccessConsumer(private val activity: DriverOrderDetailsActivity) : Consumer<BaseResultEntity<DriverOilOrderVo>> {//确认到达成功后刷新订单
    override fun accept(t: BaseResultEntity<DriverOilOrderVo>) {
        // Loading is turned off before the code check so it is hidden for every response.
        activity.loading(false)
        // Only code 1000 counts as success; any other code shows no toast and posts no refresh.
        if (t.code == 1000) {
            activity.toast(t.message)
            activity.postEvent(EventMessage.EventState.DRIVER_ORDER_REFRESH, "")
        }
    }

}
