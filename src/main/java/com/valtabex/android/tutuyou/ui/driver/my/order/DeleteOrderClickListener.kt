/*
 * On click, shows a simple dialog with the delete prompt and hands it DeleteOrderAction, so
 * deleteOrder is reached through that callback.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.showSimpleDialog

class DeleteOrderClickListener(val activity: DriverOrderDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showSimpleDialog("确认删除订单吗?", DeleteOrderAction(activity))
    }
}
