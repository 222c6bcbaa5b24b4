/*
 * Handles the complaint-record entry of the more popup by opening DriverComplaintRecordActivity
 * with type 2 and this order's id, then dismissing the popup.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnyLayer

    class ComplaintRecordClickListener(private val activity: DriverOrderDetailsActivity) : AnyLayer.OnLayerClickListener {
        override fun onClick(layer: AnyLayer, v: View) {
            activity.startActivity<DriverComplaintRecordActivity>("type" to 2, "id" to activity.intent.getLongExtra("id", 0L))
            layer.dismiss()
        }
    }
