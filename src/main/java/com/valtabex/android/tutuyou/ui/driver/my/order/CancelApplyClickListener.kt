/*
 * On click, shows a simple dialog with the withdraw prompt and hands it CancelApplyAction, so
 * cancelApply is reached through that callback.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.showSimpleDialog

class CancelApplyClickListener(val activity: DriverOrderDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showSimpleDialog("确认撤回申请吗?", CancelApplyAction(activity))
    }
}
