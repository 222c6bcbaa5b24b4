/*
 * Closes the layer on click; as a stateless object, one shared instance can serve every
 * registration.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object IdCard2DismissClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        layer.dismiss()
    }
}
