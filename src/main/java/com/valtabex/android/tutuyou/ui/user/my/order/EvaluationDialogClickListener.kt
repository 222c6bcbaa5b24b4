/*
 * Dismisses the clicked layer; being a stateless object, one instance can serve several layers.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import per.goweii.anylayer.AnyLayer

object EvaluationDialogClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View) {
        layer.dismiss()
    }
}
