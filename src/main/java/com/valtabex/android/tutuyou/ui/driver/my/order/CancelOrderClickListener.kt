/*
 * Routes the cancel button by order status: a confirmation dialog for DAIJIESHOU orders, otherwise
 * a separate cancel screen.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.enums.OrderStatus
import org.jetbrains.anko.startActivity

class CancelOrderClickListener(val activity: DriverOrderDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val entity = activity.data
        // When data is null the safe call gives null, the comparison fails, and the click opens
        // DriverCancelOrderActivity.
        if (entity?.orderStatus == OrderStatus.DAIJIESHOU) {
            activity.showSimpleDialog("确认取消订单吗?", CancelOrderAction(activity))
        } else {
            // The id falls back to 0 when the intent carries no id extra.
            activity.startActivity<DriverCancelOrderActivity>("id" to activity.intent.getLongExtra("id", 0L))
        }
    }
}
