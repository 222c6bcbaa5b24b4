package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

/**
 * Only dismisses the layer. No permission request or picker is started.
 */
internal object CertificateSelectorDismissListener: AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
