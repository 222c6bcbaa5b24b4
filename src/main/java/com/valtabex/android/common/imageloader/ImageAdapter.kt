/*
 * Shows a list of image source strings, one item_image row each, by handing each string and its
 * row's image view to loadImage.
 */
package com.valtabex.android.common.imageloader

import android.widget.ImageView
import com.valtabex.android.common.R
import com.valtabex.android.common.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_image, null
) {
    override fun convert(helper: BaseViewHolder, item: String) {
        loadImage(item,helper.getView<ImageView>(R.id.image))
    }

}
