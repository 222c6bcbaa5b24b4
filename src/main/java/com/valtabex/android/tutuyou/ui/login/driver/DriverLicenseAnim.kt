/*
 * Provides the layer's animations. AnimHelper makes an alpha fade-in when the layer appears and an
 * alpha fade-out when it is dismissed.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class DriverLicenseAnim: AnyLayer.IAnim{
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
