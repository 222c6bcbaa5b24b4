/*
 * Supplies the evaluation dialog layer's show and hide animations, both alpha fades built by
 * AnimHelper on the target view.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class EvaluationDialogAnim : AnyLayer.IAnim {
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
