/*
 * Stateless, shareable layer click listener that dismisses whichever AnyLayer it is attached to.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import per.goweii.anylayer.AnyLayer

object DismissLayerClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }

}
