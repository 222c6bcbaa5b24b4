/*
 * Supplies a plain fade animation for the evaluation dialog's layer: it fades in with an alpha-in
 * animator and fades out with an alpha-out animator, each built by AnimHelper.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class EvaluationDialogAnim : AnyLayer.IAnim{
    override fun inAnim(target: View): Animator {
        return AnimHelper.createAlphaInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createAlphaOutAnim(target)
    }
}
