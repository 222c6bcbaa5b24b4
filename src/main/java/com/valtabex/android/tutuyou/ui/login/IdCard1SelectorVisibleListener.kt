/*
 * No-op hooks for the first ID-card selector layer, so nothing runs when it is shown or dismissed.
 */
package com.valtabex.android.tutuyou.ui.login

import per.goweii.anylayer.AnyLayer

class IdCard1SelectorVisibleListener : AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {}

    override fun onDismiss(anyLayer: AnyLayer) {}
}
