/*
 * Closes the medium picker layer on click; one shared stateless instance serves every
 * registration.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object MediumPickerDismissClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        layer.dismiss()
    }
}
