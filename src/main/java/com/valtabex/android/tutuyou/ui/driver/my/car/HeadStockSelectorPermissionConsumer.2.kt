/*
 * Receives the permission result from HeadStockSelectorClickListener and, on a grant, opens the
 * Matisse image picker on the activity that listener holds.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

internal class HeadStockSelectorPermissionConsumer(private val clickListener: HeadStockSelectorClickListener) : Consumer<Boolean> {

    override fun accept(b: Boolean) {
        // On false nothing happens: no picker opens and the user sees no message from here.
        if (b) {
            //打开选择,此处启动的是知乎的开源库
            Matisse.from(clickListener.activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                .imageEngine(PicassoEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(clickListener.activity.imageCode5) //结果的code
        }
    }

}
