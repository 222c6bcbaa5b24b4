/*
 * A layer click handler that dismisses whichever layer reports the click, whatever view was
 * clicked.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import per.goweii.anylayer.AnyLayer

internal object EvaluationDialogClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }
}
