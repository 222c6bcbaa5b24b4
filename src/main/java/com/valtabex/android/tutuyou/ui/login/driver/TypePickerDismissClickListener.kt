/*
 * Closes the type picker layer on click; one shared stateless instance serves every registration.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object TypePickerDismissClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        layer.dismiss()
    }
}
