/*
 * Renders a LockOrderInstallLock item as a list row showing the shop, the installer's contact
 * details and the installation photos. onCreateViewHolder inflates the row layout into a
 * LockOrderInstallLockHolder. onBindViewHolder then copies fields of item.lock into that holder's
 * views on every bind. Tapping a thumbnail opens a full-screen browser over all of the item's
 * photos, and tapping the address area starts NavigationActivity with two numbers parsed from the
 * coordinate string.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.maning.imagebrowserlibrary.MNImageBrowser
import me.drakeet.multitype.ItemViewBinder
import me.zhouzhuo.zzimagebox.ZzImageBox

class LockOrderInstallLockBinder :
    ItemViewBinder<LockOrderInstallLock, LockOrderInstallLockHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): LockOrderInstallLockHolder {
        val itemView = inflater.inflate(
            R.layout.item_lock_order_install_lock_info, parent, false
        )
        return LockOrderInstallLockHolder(itemView)

    }

    override fun onBindViewHolder(holder: LockOrderInstallLockHolder, item: LockOrderInstallLock) {
        // Holders are reused, so the previous item's photos are cleared first. Without this,
        // thumbnails would pile up across binds, and a blank installImages would still show stale
        // ones.
        holder.imageBox.removeAllImages()
        val imgs = item.lock.installImages
        if (!imgs.isNullOrBlank()) {
            // installImages is one comma-separated string, e.g. "a.jpg,b.jpg" gives two entries
            // and two thumbnails.
            val imglist = imgs.split(",")
            holder.imageBox.apply {
                setOnlineImageLoader { iv, path ->
                    path.loadImage(iv)
                }
                // The click listener captures this list, so tapping the second thumbnail opens the
                // browser at position 1 over both paths.
                val images = arrayListOf<String>().apply { addAll(imglist) }
                setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                    override fun onImageClick(
                        position: Int,
                        url: String?,
                        realPath: String?,
                        realType: Int,
                        iv: ImageView
                    ) {
                        MNImageBrowser.with(holder.itemView.context)
                            .setCurrentPosition(position)
                            .setImageEngine(GlideImageEngine())
                            .setImageList(images)
                            .setFullScreenMode(true)
                            .show(iv)
                    }

                    override fun onAddClick() {

                    }

                    override fun onDeleteClick(
                        position: Int,
                        url: String,
                        realPath: String,
                        realType: Int
                    ) {

                    }
                })
                for (k in imglist)
                    addImageOnline(k)
            }
        }
        // Null fields are shown as empty text.
        holder.shopName.text = item.lock.shopName?:""
        holder.address.text = item.lock.shopAddress?:""
        holder.installName.text = item.lock.installName?:""
        holder.installPhone.text = item.lock.installPhone?:""
        holder.addressLayout.setOnClickListener {
            item.lock.coordinate?.let {
                // The click does nothing for a missing, blank or "null,null" coordinate. Otherwise
                // e.g. "12.5,30.25" passes 12.5 and then 30.25.
                if (it.isNotBlank() && it != "null,null") {
                    val temp = it.split(",")
                    NavigationActivity.startActivity(
                        holder.itemView.context,
                        temp[0].toDouble(),
                        temp[1].toDouble()
                    )
                }
            }
        }
    }
}
