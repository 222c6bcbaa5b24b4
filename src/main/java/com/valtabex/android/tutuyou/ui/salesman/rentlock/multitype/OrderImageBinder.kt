/*
 * Binds an OrderImage row in a MultiType list by putting the item's type in the label and
 * splitting its comma-separated images string into URLs for the holder's ZzImageBox. Each URL is
 * loaded through the loadImage extension. Tapping a thumbnail opens a full-screen MNImageBrowser
 * over the same URLs, starting at the tapped index.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.maning.imagebrowserlibrary.MNImageBrowser
import me.drakeet.multitype.ItemViewBinder
import me.zhouzhuo.zzimagebox.ZzImageBox

class OrderImageBinder : ItemViewBinder<OrderImage, OrderImageHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderImageHolder {
        val view = inflater.inflate(R.layout.item_order_show_image, parent, false)
        return OrderImageHolder(view)
    }

    override fun onBindViewHolder(holder: OrderImageHolder, item: OrderImage) {
        holder.text.text = item.type
        // Clears thumbnails left by the previous item of a recycled holder; otherwise images would
        // pile up on each bind.
        holder.imageBox.removeAllImages()
        // There is no trimming or filtering, so "a.jpg,b.jpg" gives two URLs and an empty string
        // gives one empty entry.
        val originImages = item.images.split(",")
        with(holder.imageBox) {
            setOnlineImageLoader { imageView, url ->
                url.loadImage(imageView)
            }
            // Holds the same URLs in the same order as the thumbnails added below, so the click
            // position indexes straight into it.
            val imageList = arrayListOf<String>()
            imageList.addAll(originImages)
            setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                override fun onImageClick(position: Int, url: String, realPath: String?, realType: Int, iv: ImageView) {
                    MNImageBrowser.with(holder.itemView.context).setCurrentPosition(position)
                        .setImageEngine(GlideImageEngine()).setImageList(imageList).setFullScreenMode(true).show(iv)
                }

                // The box only displays images here, so delete and add taps do nothing.
                override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                }

                override fun onAddClick() {
                }
            })
            originImages.forEach {
                addImageOnline(it)
            }
        }
    }
}
