/*
 * Supplies fade-in and fade-out animators, built by AnimHelper on the target view, for an AnyLayer
 * dialog.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class IdCard1Anim : AnyLayer.IAnim {
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
