/*
 * Slide animation for an AnyLayer popup: the target view enters from the bottom when shown and
 * leaves toward the bottom when dismissed.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

internal class HomePageFragmentMediumAnim : AnyLayer.IAnim {
    override fun inAnim(target: View): Animator {
        return AnimHelper.createBottomInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createBottomOutAnim(target)
    }
}
