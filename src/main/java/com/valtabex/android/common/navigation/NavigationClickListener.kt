/*
 * On each click, builds and shows a layer from dialog_navigation_layout, anchored at the bottom
 * over a dialog_bg backdrop. Its visibility, animation and the baiduNav and gaodeNav taps go to
 * helper objects built with this listener.
 */
package com.valtabex.android.common.navigation

import android.view.Gravity
import android.view.View
import com.valtabex.android.common.R
import per.goweii.anylayer.AnyLayer

/**
 * Opens the bottom sheet that hands the destination to Baidu Maps or Amap (Gaode) navigation.
 */
class NavigationClickListener(val activity: NavigationActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    AnyLayer.with(activity)
      .contentView(R.layout.dialog_navigation_layout)
      .backgroundColorRes(R.color.dialog_bg)
      .gravity(Gravity.BOTTOM)
      .onVisibleChangeListener(NavigationClickListenerVisibleChangeListener(this))
      .contentAnim(NavigationClickListenerAnim())
      .onClick(R.id.baiduNav, NavigationClickListenerBaiduNavi(this))
      .onClick(R.id.gaodeNav, NavigationClickListenerGaoDeNavi(this))
      .show()
  }
}
