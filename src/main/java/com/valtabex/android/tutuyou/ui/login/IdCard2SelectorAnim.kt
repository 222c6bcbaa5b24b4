/*
 * Gives the second ID-card selector layer a fade: AnyLayer calls inAnim to fade it in and outAnim
 * to fade it out.
 */
package com.valtabex.android.tutuyou.ui.login

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class IdCard2SelectorAnim : AnyLayer.IAnim {
    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }

    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }
}
