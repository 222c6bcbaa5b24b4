/*
 * Visibility callbacks for an AnyLayer dialog; neither show nor dismiss runs any code.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import per.goweii.anylayer.AnyLayer

class IdCard1VisibleListener : AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {
    }

    override fun onDismiss(anyLayer: AnyLayer) {
    }
}
