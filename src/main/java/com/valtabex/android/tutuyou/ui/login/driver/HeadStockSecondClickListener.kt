/*
 * Click handler that requests storage and camera permissions via the activity's RxPermissions and
 * sends the outcome to HeadStockSecondPermissionConsumer.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

class HeadStockSecondClickListener(val activity: DriverCertificationActivity) : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View?) {
        val disposable = activity.mRxPermissions
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(HeadStockSecondPermissionConsumer(this))
        activity.addDisposable(disposable)
        // Dismissal does not wait for the permission answer, which the consumer handles later.
        layer.dismiss()
    }
}
