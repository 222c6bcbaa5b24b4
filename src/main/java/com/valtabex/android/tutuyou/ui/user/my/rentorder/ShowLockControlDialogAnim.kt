/*
 * Gives AnyLayer enter and exit animators from AnimHelper, sliding the target view in from the
 * right and back out to the right.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class ShowLockControlDialogAnim : AnyLayer.IAnim {
    override fun inAnim(target: View): Animator {
        return AnimHelper.createRightInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createRightOutAnim(target)
    }
}
