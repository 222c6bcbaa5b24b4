/*
 * Click handler that asks for storage and camera permissions through the activity's RxPermissions
 * and forwards the outcome to DrivingPermitFirstPermissionConsumer.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

class DrivingPermitFirstClickListener(val activity: DriverCertificationActivity) : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View?) {
        val disposable = activity.mRxPermissions
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(DrivingPermitFirstPermissionConsumer(this))
        activity.addDisposable(disposable)
        // Closes the layer at once; the permission answer reaches the consumer later.
        layer.dismiss()
    }
}
