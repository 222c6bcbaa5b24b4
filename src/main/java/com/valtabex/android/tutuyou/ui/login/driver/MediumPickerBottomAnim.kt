/*
 * Supplies animators that slide the medium picker layer in from the bottom edge when shown and
 * back out when dismissed.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

internal class MediumPickerBottomAnim : AnyLayer.IAnim {
    override fun inAnim(target: View)
            : Animator = AnimHelper.createBottomInAnim(target)

    override fun outAnim(target: View)
            : Animator = AnimHelper.createBottomOutAnim(target)
}
