package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

/**
 * Only dismisses the layer. It starts no permission request or picker.
 */
internal object DriverLicenseDismissListener: AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
