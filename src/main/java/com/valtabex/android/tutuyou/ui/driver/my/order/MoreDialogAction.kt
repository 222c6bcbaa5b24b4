/*
 * Builds and shows the order's more popup, anchored top-end over the dialog background color and
 * fading in, whose two entries open the appeal and complaint record screens.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.Gravity
import com.valtabex.android.tutuyou.R
import per.goweii.anylayer.AnyLayer

class MoreDialogAction(val activity: DriverOrderDetailsActivity) : (() -> Unit) {
    override fun invoke() {
        // Each invoke builds a fresh layer; the two click listeners dismiss it themselves after
        // starting their activity.
        AnyLayer.with(activity)
            .contentView(R.layout.dialog_driver_order_more)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.TOP or Gravity.END)
            .onVisibleChangeListener(MoreVisibleChangeListener())
            .contentAnim(MoreAnim())
            .onClick(R.id.appeal_record, AppealRecordClickListener(activity))
            .onClick(R.id.complaint_record, ComplaintRecordClickListener(activity))
            .show()
    }


}
