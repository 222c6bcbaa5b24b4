/*
 * On click, this handler asks at runtime for the storage and camera permissions. It gives the one
 * combined result to DriverLicensePermissionConsumer and registers the subscription with the
 * activity, so it can be disposed later.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View

import per.goweii.anylayer.AnyLayer

internal class DriverLicenseClickListener(val activity: DriverCertificationActivity):
    AnyLayer.OnLayerClickListener{
    override fun onClick(layer: AnyLayer, v: View?) {
        activity.addDisposable(

            activity.mRxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(
                    DriverLicensePermissionConsumer(this)
                )
        )
        // The layer closes as soon as the request is subscribed, whether or not the user grants
        // the permissions.
        layer.dismiss()
    }
}
