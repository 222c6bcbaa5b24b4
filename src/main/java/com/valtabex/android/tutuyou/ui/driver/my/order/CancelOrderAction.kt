/*
 * Confirmation callback that calls cancelOrder on the order details activity.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

class CancelOrderAction(val activity: DriverOrderDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.cancelOrder()
    }
}
