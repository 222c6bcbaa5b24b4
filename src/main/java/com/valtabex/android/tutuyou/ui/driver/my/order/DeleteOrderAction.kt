/*
 * Confirmation callback that calls deleteOrder on the order details activity.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

class DeleteOrderAction(val activity: DriverOrderDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.deleteOrder()
    }
}
