/*
 * Closes the AnyLayer dialog it is attached to when the bound view is clicked.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

object DrivingPermitDismissClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
