/*
 * Shared click handler that does nothing but close whichever first ID-card selector layer it is
 * attached to.
 */
package com.valtabex.android.tutuyou.ui.login

import android.view.View

import per.goweii.anylayer.AnyLayer

object IdCard1SelectorDismissListener : AnyLayer.OnLayerClickListener {
    override fun onClick(anyLayer: AnyLayer?, v: View?) {
        anyLayer!!.dismiss()
    }
}
