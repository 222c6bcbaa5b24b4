/*
 * Closes the AnyLayer layer that delivered the click; the clicked view, possibly null, is ignored.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.view.View

import per.goweii.anylayer.AnyLayer

/**
 * AnyLayer 实例点击监听之做关闭操作
 */
internal class TimePickerDismissListener : AnyLayer.OnLayerClickListener {

    override fun onClick(layer: AnyLayer, v: View?) {
        layer.dismiss()
    }
}
