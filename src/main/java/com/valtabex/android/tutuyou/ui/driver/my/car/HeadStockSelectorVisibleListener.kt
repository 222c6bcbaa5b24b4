/*
 * Visibility listener for the head stock selector layer; its show and dismiss callbacks take no
 * action.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import per.goweii.anylayer.AnyLayer

//ImageCode5
class HeadStockSelectorVisibleListener : AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
