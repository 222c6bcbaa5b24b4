/*
 * Reacts to the permission result by launching the Matisse picker for JPEG, PNG or GIF images,
 * with camera capture enabled.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class IdCard2ImageResultConsumer(private val activity: DriverCertificationActivity) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        // RxPermissions emits true only when every requested permission is granted, so one refusal
        // means no picker and no message.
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
