/*
 * Visibility callbacks for a layer. Neither the show hook nor the dismiss hook does anything.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import per.goweii.anylayer.AnyLayer

class CertificateSelectorVisibleListener: AnyLayer.OnVisibleChangeListener{
    override fun onShow(anyLayer: AnyLayer) {

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
