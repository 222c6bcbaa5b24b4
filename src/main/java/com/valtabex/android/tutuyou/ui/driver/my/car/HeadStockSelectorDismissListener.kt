/*
 * Closes whatever AnyLayer it is clicked on; being a stateless object, the one instance can serve
 * any number of layers.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object HeadStockSelectorDismissListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        layer.dismiss()
    }
}
