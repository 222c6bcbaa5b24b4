/*
 * Closes whichever AnyLayer was clicked; it holds no state, so one shared object serves every use.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.view.View

import per.goweii.anylayer.AnyLayer

internal object CancelDialogDismissListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }
}
