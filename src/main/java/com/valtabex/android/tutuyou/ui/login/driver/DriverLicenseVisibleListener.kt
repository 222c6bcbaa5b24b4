/*
 * Visibility callbacks for a layer. The show and dismiss hooks take no action.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import per.goweii.anylayer.AnyLayer

class DriverLicenseVisibleListener: AnyLayer.OnVisibleChangeListener{
    override fun onShow(anyLayer: AnyLayer) {

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
