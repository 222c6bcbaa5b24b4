/*
 * Receives show and dismiss events of the more popup and takes no action on either.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import per.goweii.anylayer.AnyLayer

    class MoreVisibleChangeListener : AnyLayer.OnVisibleChangeListener {
        override fun onShow(anyLayer: AnyLayer) {
        }

        override fun onDismiss(anyLayer: AnyLayer) {
        }
    }
