/*
 * Gives the medium picker layer its motion: AnimHelper builds a slide up from the bottom edge when
 * the layer shows and a slide back down when it hides.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class MediumPickerAnim : AnyLayer.IAnim {

    override fun inAnim(target: View): Animator? {
        return AnimHelper.createBottomInAnim(target)
    }

    override fun outAnim(target: View): Animator? {
        return AnimHelper.createBottomOutAnim(target)
    }

}
