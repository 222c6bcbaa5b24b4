/*
 * RxJava error handler that hides the loading indicator and does nothing else with the throwable.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import com.valtabex.android.common.loading
import io.reactivex.functions.Consumer

class PlaceArrivalErrorConsumer(private val activity: DriverOrderDetailsActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.loading(false)
    }

}
