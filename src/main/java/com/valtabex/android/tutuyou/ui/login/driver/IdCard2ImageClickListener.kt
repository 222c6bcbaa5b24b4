/*
 * On a click inside a layer, requests storage and camera permissions and passes the single result
 * to IdCard2ImageResultConsumer, which opens the image picker.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

internal class IdCard2ImageClickListener(private val activity: DriverCertificationActivity) : AnyLayer.OnLayerClickListener {
    override fun onClick(layer: AnyLayer, view: View) {
        activity.mRxPermissions
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(IdCard2ImageResultConsumer(activity))
                .apply { activity.addDisposable(this) }
        layer.dismiss()
    }
}
