/*
 * Turns the combined permission result into an image pick. When the result is true, it opens the
 * Matisse picker on the owner's activity, and the chosen image returns to that activity under
 * request code imageCode6.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class CertificateSelectorPermissionConsumer(private val owner: CertificateSelectorClickListener): Consumer<Boolean>{
    override fun accept(b: Boolean?) {
        // A false value means at least one permission was denied, so nothing opens. A null value
        // throws, because of the non-null assertion.
        if(b!!){
            // The user may pick a JPEG, PNG or GIF or take a new photo. CaptureStrategy gets the
            // app's FileProvider authority for the captured file, Picasso loads the thumbnails and
            // the Dracula style themes the picker.
            Matisse.from(owner.activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                .imageEngine(PicassoEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(owner.activity.imageCode6)
        }
    }
}
