/*
 * Gives a layer its fade animations. AnimHelper builds an alpha fade-in for when the layer is
 * shown and an alpha fade-out for when it is dismissed.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class CancelDialogAnim: AnyLayer.IAnim{
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
