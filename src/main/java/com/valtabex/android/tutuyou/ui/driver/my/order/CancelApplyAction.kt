/*
 * Confirmation callback that calls cancelApply on the order details activity.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

class CancelApplyAction(val activity: DriverOrderDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.cancelApply()
    }
}
