/*
 * Gives the type picker layer its motion: AnimHelper builds a slide in from the bottom on show and
 * a slide back out to the bottom on dismiss.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class TypePickerAnim : AnyLayer.IAnim {

    override fun inAnim(target: View): Animator? {
        return AnimHelper.createBottomInAnim(target)
    }

    override fun outAnim(target: View): Animator? {
        return AnimHelper.createBottomOutAnim(target)
    }

}
