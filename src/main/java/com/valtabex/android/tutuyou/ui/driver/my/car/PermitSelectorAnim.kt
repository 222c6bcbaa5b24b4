/*
 * Fade animations for the permit selector layer, with an alpha-in animator on show and an
 * alpha-out animator on dismiss.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class PermitSelectorAnim : AnyLayer.IAnim {
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
