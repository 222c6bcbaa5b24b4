/*
 * Handles a click in an image-source layer by asking for storage and camera permissions and then
 * opening the Matisse picker with camera capture on. The picked or captured image comes back to
 * the activity under imageCode2.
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

internal class IdCard2SelectorListener3(private val activity: EnterpriseCertificationActivity) : AnyLayer.OnLayerClickListener {

    override fun onClick(layer: AnyLayer, v: View) {
        with(activity) {
            addDisposable(mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // RxPermissions emits true only when all three permissions are granted, so any
                    // denial leaves the picker closed.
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
            // This runs as soon as the request is subscribed, so the layer closes before the
            // permission answer arrives.
            layer.dismiss()
        }
    }

}
