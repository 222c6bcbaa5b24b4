/*
 * On a click, requests storage and camera permissions through the owning NewCarActivity and closes
 * the layer; HeadStockSelectorPermissionConsumer receives the answer.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

internal class HeadStockSelectorClickListener internal constructor(internal val owner: NewCarActivity?) : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        // Throws if owner is null; the consumer later reads owner back from this listener.
        val disposable = owner!!.mRxPermissions
                .request(*arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(HeadStockSelectorPermissionConsumer(this@HeadStockSelectorClickListener))
        owner.addDisposable(disposable)
        layer.dismiss()
    }
}
