/*
 * Opens the same JPEG, PNG or GIF picker, with camera capture, for the second business-license
 * option once its permission request is granted.
 */
package com.valtabex.android.tutuyou.ui.login

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

class AddBusinessLicenseSelectorPermissionConsumer2(private val holder: AddBusinessLicenseSelectorClickListener2) : Consumer<Boolean> {
    override fun accept(isGranted: Boolean?) {
        // RxPermissions emits true only when all three permissions are granted, so any denial
        // silently skips the picker.
        if (isGranted!!) {
            // The camera's FileProvider authority must match the manifest, and this result also
            // returns to the activity under imageCode3.
            Matisse.from(holder.owner)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                    .imageEngine(PicassoEngine())
                    .theme(R.style.Matisse_Dracula)
                    .forResult(holder.owner.imageCode3)
        }
    }
}
