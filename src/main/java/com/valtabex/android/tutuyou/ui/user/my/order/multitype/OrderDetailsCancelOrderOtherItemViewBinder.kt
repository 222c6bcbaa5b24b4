/*
 * Shows the card for an order cancelled for some other reason: order number, creation time, cancel
 * time and text, an optional review result, and proof images. onBindViewHolder first empties the
 * image box and then sets row visibility from priceDetail.type and examineResult. Last, it fills
 * the box from the comma-separated priceDetail.images string. Tapping an image opens a full-screen
 * browser over the same URL list, starting at the tapped position.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.maning.imagebrowserlibrary.MNImageBrowser
import me.drakeet.multitype.ItemViewBinder
import me.zhouzhuo.zzimagebox.ZzImageBox

/**
 * 其他原因取消订单
 */
class OrderDetailsCancelOrderOtherItemViewBinder :
    ItemViewBinder<OrderDetailsCancelOrderOther, OrderDetailsCancelOrderOtherViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): OrderDetailsCancelOrderOtherViewHolder {
        val root = inflater.inflate(R.layout.item_user_order_cancel_order_other, parent, false)
        return OrderDetailsCancelOrderOtherViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: OrderDetailsCancelOrderOtherViewHolder,
        item: OrderDetailsCancelOrderOther
    ) {
        // Recycled holders keep their earlier images. Without this clear, the images for this
        // order would be appended after the previous order's images.
        holder.imageBox.removeAllImages()
        holder.orderNo.text = item.order.orderNo
        // A null createTime shows as empty text rather than as a formatted date.
        holder.createTime.text = item.order.createTime?.getFormatDate() ?: ""
        if (item.order.priceDetail.examineResult.isNullOrBlank()){
            holder.resultLayout.visibility=View.GONE
        }else{
            holder.resultLayout.visibility=View.VISIBLE
            holder.result.text=item.order.priceDetail.examineResult
        }
        // Because this runs after the examineResult check, it sets the final visibility of
        // resultLayout. Any type other than 3 shows it only when there is result text, and type
        // 3 hides the reason, images and result rows.
        if (item.order.priceDetail.type!=3){
            holder.cancelReasonLayout.visibility = View.VISIBLE
            holder.imageBoxLayout.visibility = View.VISIBLE
            holder.resultLayout.visibility=if (item.order.priceDetail.examineResult.isNullOrBlank()) View.GONE else View.VISIBLE
        }else{
            holder.cancelReasonLayout.visibility = View.GONE
            holder.imageBoxLayout.visibility = View.GONE
            holder.resultLayout.visibility=View.GONE
        }
        holder.cancelTime.text = item.order.priceDetail.cancelTime.getFormatDate()
        holder.cancel.text = item.order.priceDetail.cancel
        // This block runs only when images is non-null, because the inner chain ends in a run
        // block that returns Unit, never null. The elvis branch below is therefore reached only
        // for a null images string.
        item.order.priceDetail.images?.let { it ->
            it.split(",").let {
                holder.imageBox.run {
                    // The box calls this loader for every online image, and the loader draws each
                    // URL into its ImageView through the loadImage extension.
                    this.setOnlineImageLoader { iv, url ->
                        url.loadImage(iv)
                    }
                    // The click listener captures this copy of the split list, so the browser gets
                    // the same URLs in the same order. For example, with "a.jpg,b.jpg", tapping
                    // the second image opens the browser at position 1, which is b.jpg.
                    val listImagePathNetwork = ArrayList<String>()
                    listImagePathNetwork.addAll(it)
                    this.setOnImageClickListener(object : ZzImageBox.OnImageClickListener{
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
                                .setImageList(listImagePathNetwork)
                                .setFullScreenMode(true)
                                .show(iv)
                        }

                        override fun onDeleteClick(
                            position: Int,
                            url: String,
                            realPath: String,
                            realType: Int
                        ) {
                        }

                        override fun onAddClick() {
                        }
                    })
                    // URLs are added in string order, the same order as listImagePathNetwork, so
                    // the box positions match the browser indexes.
                    it.forEach { url ->
                        this.addImageOnline(url)
                    }
                }
            }
        } ?: run {
            // A null images string hides the image row even for types other than 3, overriding the
            // VISIBLE set above.
            holder.imageBoxLayout.visibility = View.GONE
        }


    }
}
