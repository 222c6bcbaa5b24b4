/*
 * Handles the appeal-record entry of the order's more popup by opening
 * DriverComplaintRecordActivity with type 1 and this order's id, then dismissing the popup.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnyLayer

    class AppealRecordClickListener(private val activity: DriverOrderDetailsActivity) : AnyLayer.OnLayerClickListener {
        override fun onClick(layer: AnyLayer, v: View) {
            activity.startActivity<DriverComplaintRecordActivity>("type" to 1, "id" to activity.intent.getLongExtra("id", 0L))
            layer.dismiss()
        }
    }
