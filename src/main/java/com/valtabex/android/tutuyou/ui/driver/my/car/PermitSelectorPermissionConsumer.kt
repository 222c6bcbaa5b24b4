/*
 * Receives the Boolean result of the permit selector's permission request and opens the Matisse
 * image picker from the owning activity only when that result is true.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.app.Activity

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class PermitSelectorPermissionConsumer : Consumer<Boolean> {
    private val listener: PermitSelectorClickListener

    internal constructor(listener: PermitSelectorClickListener) {
        this.listener = listener
    }

    override fun accept(aBoolean: Boolean?) {
        // A null emission throws, and false leaves the picker closed.
        if (aBoolean!!) {
            // The chosen JPEG, PNG or GIF, or a camera shot saved through the FileProvider
            // authority, returns under request code imageCode4.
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
