/*
 * When the user clicks, this handler requests the storage and camera permissions at runtime. It
 * sends the combined result to CertificateSelectorSecondPermissionConsumer and adds the
 * subscription to the activity's disposables, so it is cleaned up with the activity.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal class CertificateSelectorSecondClickListener(val activity: DriverCertificationActivity):
    AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        activity.addDisposable(
            activity.mRxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
                .subscribe(
                    CertificateSelectorSecondPermissionConsumer(this)
                )
        )

        // The layer closes right after subscribing, whatever the permission outcome.
        layer.dismiss()
    }
}
