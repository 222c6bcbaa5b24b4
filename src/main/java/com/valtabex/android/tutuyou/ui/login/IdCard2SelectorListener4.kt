/*
 * Responds to a layer click by requesting storage and camera permissions and, once they are
 * granted, launching the Matisse image picker with capture enabled. Its result returns to the
 * activity through imageCode2.
 */
package com.valtabex.android.tutuyou.ui.login

import android.Manifest
import android.view.View
import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import per.goweii.anylayer.AnyLayer

internal class IdCard2SelectorListener4(private val activity: EnterpriseCertificationActivity) : AnyLayer.OnLayerClickListener {

    override fun onClick(layer: AnyLayer, v: View) {
        with(activity) {
            addDisposable(mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // The picker opens only when every requested permission is granted; after a
                    // denial nothing further happens.
                    if (it) {
                        Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                            .imageEngine(PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(imageCode2)
                    }
                })
            // The layer is dismissed right away, without waiting for the permission result.
            layer.dismiss()
        }
    }

}
