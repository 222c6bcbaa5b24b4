/*
 * Renders one appeal record in a multitype list. onCreateViewHolder inflates the complaint-record
 * row layout. onBindViewHolder fills the status, date and reason text from the wrapped
 * OrderAppealVo. It then rebuilds the image box from the comma-separated image URLs. Tapping an
 * image opens a full-screen browser over the same URL list, starting at the tapped position.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.maning.imagebrowserlibrary.MNImageBrowser
import me.drakeet.multitype.ItemViewBinder
import me.zhouzhuo.zzimagebox.ZzImageBox

class OrderAppealDetailsBinder  : ItemViewBinder<OrderAppealDetails, OrderAppealDetailsHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderAppealDetailsHolder {
        val view = inflater.inflate(R.layout.item_order_details_complaint_record, parent, false)
        return OrderAppealDetailsHolder(view)
    }

    override fun onBindViewHolder(holder: OrderAppealDetailsHolder, item: OrderAppealDetails) {
        // Shows the status's name as is, with no mapping to display text.
        holder.state.text = item.orderAppeal.status.name
        holder.time.text = item.orderAppeal.createTime.getFormatDate()
        holder.reason.text = item.orderAppeal.content

        // images is one comma-separated string; empty entries are dropped before the rest are
        // added below.
        val resultList = item.orderAppeal.images.split(",").filter { it.isNotEmpty() }

        holder.imageBox.apply {
            //清除所有图片
            removeAllImages()
            setOnlineImageLoader(object : ZzImageBox.OnlineImageLoader {
                override fun onLoadImage(toShowImageView: ImageView?, imgUrl: String?) {
                    loadImage(imgUrl, toShowImageView!!)
                }
            })
            // The browser receives this list, so its positions line up with the order in which the
            // images are added below.
            val imgUrls = ArrayList<String>()
            imgUrls.addAll(resultList)
            setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
                override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                  
                }
                override fun onAddClick() {
                  
                }
                // `position` indexes into imgUrls, which is what makes the browser open on the
                // tapped image.
                override fun onImageClick(position: Int, url: String?, realPath: String?, realType: Int, iv: ImageView) {
                    //全屏查看大图
                   MNImageBrowser.with(holder.itemView.context)
                            .setCurrentPosition(position)
                            .setImageEngine(GlideImageEngine())
                            .setImageList(imgUrls)
                            .setFullScreenMode(true)
                            .show(iv)
                }

            })
            // For images "a.jpg,,b.jpg" two images are added, and tapping the second opens the
            // browser at position 1 on b.jpg.
            resultList.forEach {
                addImageOnline(it)
            }
        }
    }
}
