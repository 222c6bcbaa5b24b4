/*
 * When the permission result is true, this consumer opens the Matisse picker on the owner's
 * activity. It uses request code imageCode6, the same code as
 * CertificateSelectorPermissionConsumer, so the activity gets both results under one code.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class CertificateSelectorSecondPermissionConsumer(private val owner: CertificateSelectorSecondClickListener): Consumer<Boolean>{
    override fun accept(b: Boolean?) {
        // A false result, meaning a permission was denied, opens nothing. A null result throws at
        // the non-null assertion.
        if(b!!){
            // The picker accepts JPEG, PNG or GIF images and also allows camera capture. Captured
            // files go through the app's FileProvider authority, and Picasso renders the
            // thumbnails.
            Matisse.from(owner.activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                .imageEngine(PicassoEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(owner.activity.imageCode6)
        }
    }
}
