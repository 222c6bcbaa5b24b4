/*
 * Visibility listener for an AnyLayer whose show and dismiss callbacks take no action.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import per.goweii.anylayer.AnyLayer

class CancelDialogVisibleListener : AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
