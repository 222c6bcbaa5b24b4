/*
 * Closes the AnyLayer dialog it is attached to when clicked.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

object IdCard1DismissClickListener : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
