/*
 * Supplies AnyLayer enter and exit animations that slide the target view in from, and out through,
 * the bottom edge.
 */
package com.valtabex.android.common.navigation

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class NavigationClickListenerAnim : AnyLayer.IAnim {
  override fun inAnim(target: View): Animator {
    return AnimHelper.createBottomInAnim(target)
  }

  override fun outAnim(target: View): Animator {
    return AnimHelper.createBottomOutAnim(target)
  }
}
