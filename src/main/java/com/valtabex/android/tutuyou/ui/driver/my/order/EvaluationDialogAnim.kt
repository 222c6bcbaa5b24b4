/*
 * Supplies the evaluation layer's enter and exit animations as plain fades, building alpha-in and
 * alpha-out animators on the target view through AnimHelper.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class EvaluationDialogAnim : AnyLayer.IAnim {
    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }

    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }
}
