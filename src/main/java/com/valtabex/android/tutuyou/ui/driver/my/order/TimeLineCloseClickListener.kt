/*
 * Stateless singleton click handler that dismisses whichever layer it is attached to.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import per.goweii.anylayer.AnyLayer

    object TimeLineCloseClickListener : AnyLayer.OnLayerClickListener {
        override fun onClick(layer: AnyLayer, v: View) {
            layer.dismiss()
        }

    }
