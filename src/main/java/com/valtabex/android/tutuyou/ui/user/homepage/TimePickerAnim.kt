/*
 * Slides an AnyLayer layer up from the bottom edge as it appears and back down as it leaves,
 * delegating both animators to AnimHelper.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * AnyLayer 实例的过渡动画之 从底部移动进入、移至底部移出
 */
internal class TimePickerAnim : AnyLayer.IAnim {

    override fun inAnim(target: View): Animator {
        return AnimHelper.createBottomInAnim(target)
    }

    override fun outAnim(target: View): Animator {
        return AnimHelper.createBottomOutAnim(target)
    }
}
