/*
 * Renders a CutLockDetails item into an item_cut_lock_details row. It shows the reason and remark
 * of the order's scissorLock and loads its comma-separated image URLs into a ZzImageBox. Tapping
 * an image opens a full-screen browser at that image's position.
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

class CutLockDetailsBinder :ItemViewBinder<CutLockDetails, CutLockDetailsHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CutLockDetailsHolder {
        val view = inflater.inflate(
            R.layout.item_cut_lock_details,
            parent, false
        )
        return CutLockDetailsHolder(view)
    }

    override fun onBindViewHolder(holder: CutLockDetailsHolder, item: CutLockDetails) {
        // Nothing is bound when scissorLock is null.
        item.order.scissorLock?.let {
            holder.reason.text = item.order.scissorLock.reason
            holder.remark.text = item.order.scissorLock.remark
            // Clearing first stops a recycled holder from adding these images after the ones it
            // showed before.
            holder.imageBox.removeAllImages()
            // A null or blank images string skips all image setup.
            if (!item.order.scissorLock.images.isNullOrBlank()){
                // For example, "a.jpg,b.jpg" yields two URLs, and their order sets the click
                // positions.
                val list: List<String> = item.order.scissorLock.images.split(",")
                holder.imageBox.setOnlineImageLoader { iv, url -> url.loadImage(iv) }

                // This list is in the same order as the images added to the box, so a click
                // position indexes the right URL.
                val images=ArrayList<String>()
                images.addAll(list)

                holder.imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                    // Delete and add clicks are ignored.
                    override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {

                    }

                    override fun onAddClick() {

                    }

                    // position indexes images, so the browser opens on the image that was tapped.
                    override fun onImageClick(position: Int, url: String?, realPath: String?, realType: Int, iv: ImageView) {
                        MNImageBrowser.with(holder.itemView.context)
                            .setCurrentPosition(position)
                            .setImageEngine(GlideImageEngine())
                            .setImageList(images)
                            .setFullScreenMode(true)
                            .show(iv)
                    }
                })
                list.forEach {
                    holder.imageBox.addImageOnline(it)
                }
            }

        }
    }
}
