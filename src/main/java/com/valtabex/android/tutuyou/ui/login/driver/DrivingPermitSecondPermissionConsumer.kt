/*
 * Once permissions are granted, launches an image picker for JPEG, PNG and GIF files with a camera
 * option, and reports the result to the activity under imageCode4.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.valtabex.android.tutuyou.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

class DrivingPermitSecondPermissionConsumer(private val listener: DrivingPermitSecondClickListener) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        // RxPermissions emits true only if all requested permissions were granted; on false no
        // picker opens.
        if (aBoolean) {
            //相册
            Matisse.from(listener.activity)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//自定义筛选类型
                    .capture(true) //是否提供拍照功能
                    .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                    .imageEngine(PicassoEngine())
                    .theme(R.style.Matisse_Dracula)//主题  暗色主题
                    .forResult(listener.activity.imageCode4)
        }
    }
}
