/*
 * Closes the medium picker layer it is clicked on; as a stateless object, one instance serves
 * every such layer.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object MediumPickerDismissListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }
}
