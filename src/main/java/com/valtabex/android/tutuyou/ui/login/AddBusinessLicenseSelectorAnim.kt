/*
 * Gives the business-license selector layer its motion: AnyLayer calls inAnim to slide it in from
 * the bottom edge and outAnim to slide it back out.
 */
package com.valtabex.android.tutuyou.ui.login

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class AddBusinessLicenseSelectorAnim : AnyLayer.IAnim {
    override fun outAnim(target: View): Animator {
        return AnimHelper.createBottomOutAnim(target)
    }

    override fun inAnim(target: View): Animator {
        return AnimHelper.createBottomInAnim(target)
    }
}
