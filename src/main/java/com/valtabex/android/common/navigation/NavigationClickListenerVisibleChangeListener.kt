/*
 * Hides the activity's R.id.navigation view with GONE while the layer is shown and makes it
 * VISIBLE again on dismiss, so it cannot be tapped twice.
 */
package com.valtabex.android.common.navigation

import android.view.View
import android.widget.FrameLayout
import com.valtabex.android.common.R
import per.goweii.anylayer.AnyLayer

class NavigationClickListenerVisibleChangeListener(private val listener : NavigationClickListener) : AnyLayer.OnVisibleChangeListener {
  override fun onShow(anyLayer: AnyLayer) {
    listener.activity.findViewById<FrameLayout>(R.id.navigation).visibility = View.GONE
  }

  override fun onDismiss(anyLayer: AnyLayer) {
    listener.activity.findViewById<FrameLayout>(R.id.navigation).visibility = View.VISIBLE
  }

}
