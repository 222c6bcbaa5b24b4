/*
 * Handles a click on the head-stock selector layer. It requests read storage, camera and write
 * storage permissions and passes the grant result to HeadStockSelectorPermissionConsumer. The
 * layer is dismissed right away rather than after the answer arrives.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

internal class HeadStockSelectorClickListener(val activity: NewCarActivity) : AnyLayer.OnLayerClickListener {

    override fun onClick(layer: AnyLayer, view: View) {
        activity.addDisposable(activity.mRxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(HeadStockSelectorPermissionConsumer(this)))
        layer.dismiss()
    }

}
