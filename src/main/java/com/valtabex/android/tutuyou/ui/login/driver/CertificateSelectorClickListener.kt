/*
 * When the user clicks, this handler requests the storage and camera permissions at runtime. It
 * passes the single combined result to CertificateSelectorPermissionConsumer and registers the
 * subscription with the activity, so the activity can dispose of it.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal class CertificateSelectorClickListener(val activity: DriverCertificationActivity):
    AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        activity.addDisposable(
            activity.mRxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(
                    CertificateSelectorPermissionConsumer(this)
                )
        )
        // The layer is dismissed once the request is subscribed, whether or not the permissions
        // are granted.
        layer.dismiss()
    }
}
