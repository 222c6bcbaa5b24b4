/*
 * Acts exactly like IdCard2ImageResultConsumer: when the permission result is true, it opens the
 * Matisse image picker with capture enabled.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class IdCard2PermissionResultConsumer(private val activity: DriverCertificationActivity) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        // A false value means at least one of the three permissions was refused, and nothing
        // happens.
        if (aBoolean) {
            Matisse.from(activity)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                    .imageEngine(PicassoEngine())
                    .theme(R.style.Matisse_Dracula)
                    .forResult(activity.imageCode2)
        }
    }
}
