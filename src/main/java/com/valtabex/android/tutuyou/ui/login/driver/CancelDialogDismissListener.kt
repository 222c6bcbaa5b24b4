/*
 * Click handler that dismisses the layer that reported the click. As an object, one instance
 * serves every layer.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object CancelDialogDismissListener: AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
