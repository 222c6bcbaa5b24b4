/*
 * When clicked, this handler requests the storage and camera permissions at runtime. It forwards
 * the combined result to DriverLicenseSecondPermissionConsumer and adds the subscription to the
 * activity's disposables, so it is cleaned up with the activity.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal class DriverLicenseSecondClickListener(val activity: DriverCertificationActivity):
    AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, v: View?) {
        activity.addDisposable(
            activity.mRxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
                .subscribe(
                    DriverLicenseSecondPermissionConsumer(this)
                )
        )
        // The layer is dismissed directly after subscribing, regardless of the permission result.
        layer.dismiss()
    }
}
