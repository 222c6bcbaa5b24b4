/*
 * Closes the layer on any click it receives, ignoring which view was clicked.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import per.goweii.anylayer.AnyLayer

internal val mediumListener = AnyLayer.OnLayerClickListener { layer, _ ->
    layer.dismiss()
}
