/*
 * Fades the time-line dialog content in and out, using AnyLayer's alpha animators for both show
 * and dismiss; TimeLineConsumer sets it as the content animation.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

    class TimeLineAnim : AnyLayer.IAnim {
        override fun inAnim(target: View): Animator {
            return AnimHelper.createAlphaInAnim(target)
        }

        override fun outAnim(target: View): Animator {
            return AnimHelper.createAlphaOutAnim(target)
        }
    }
