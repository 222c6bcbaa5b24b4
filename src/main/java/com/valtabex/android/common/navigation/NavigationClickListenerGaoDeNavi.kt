/*
 * On a tap in the layer, rebuilds the destination from the owning activity's "lat" and "lng"
 * extras, passes it to startGaoDeNavi with a fixed label, then dismisses the layer.
 */
package com.valtabex.android.common.navigation

import android.view.View
import com.amap.api.maps.model.LatLng
import com.valtabex.android.common.startGaoDeNavi
import per.goweii.anylayer.AnyLayer

class NavigationClickListenerGaoDeNavi(private val listener : NavigationClickListener) : AnyLayer.OnLayerClickListener {
  override fun onClick(layer: AnyLayer, view: View?) {

    val point : LatLng = LatLng(listener.activity.intent.getDoubleExtra("lat", 0.0),
      listener.activity.intent.getDoubleExtra("lng", 0.0))

    listener.activity.startGaoDeNavi(point, "目的地")

    layer.dismiss()

  }

}
