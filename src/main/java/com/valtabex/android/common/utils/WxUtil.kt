/*
 * Encodes a bitmap as PNG in memory. When needRecycle is true the bitmap is recycled after
 * encoding, so the caller must not draw it again.
 */
package com.valtabex.android.common.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object WxUtil {
    /**
     * The bitmap as PNG bytes (WeChat share thumbnail).
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
