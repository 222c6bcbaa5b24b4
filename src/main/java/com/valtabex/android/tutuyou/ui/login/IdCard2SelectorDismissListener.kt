/*
 * Closes the layer it is attached to on any click and does nothing else.
 */
package com.valtabex.android.tutuyou.ui.login

import android.view.View
import per.goweii.anylayer.AnyLayer

internal object IdCard2SelectorDismissListener : AnyLayer.OnLayerClickListener {

    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }

}
