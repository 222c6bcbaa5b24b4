/*
 * Handles the permission answer for PermitSelectorClickListener2 and, when it is true, opens the
 * same Matisse picker as PermitSelectorPermissionConsumer.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.app.Activity

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class PermitSelectorPermissionConsumer2 : Consumer<Boolean> {
    private val listener: PermitSelectorClickListener2

    internal constructor(listener: PermitSelectorClickListener2) {
        this.listener = listener
    }

    override fun accept(aBoolean: Boolean?) {
        // A null emission throws, and false does nothing.
        if (aBoolean!!) {
            // Results return under imageCode4, the same request code that
            // PermitSelectorPermissionConsumer uses.
            Matisse.from(listener.owner!! as Activity)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .capture(true) // 是否显示拍照按钮
                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider")) //传入对应的包名
                    .imageEngine(PicassoEngine()) // 用PicassoEngine还是GlideEngine加载：
                    .theme(R.style.Matisse_Dracula)
                    .forResult(listener.owner!!.imageCode4)
        }
    }
}
