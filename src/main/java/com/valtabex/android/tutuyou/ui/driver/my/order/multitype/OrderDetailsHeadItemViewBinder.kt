/*
 * Binds OrderDetailsHead items in a MultiType list: it inflates item_order_details_head without
 * attaching it, then on each bind passes the image string and the round image view to loadImage
 * and sets the phone text.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsHeadItemViewBinder: ItemViewBinder<OrderDetailsHead, OrderDetailsHeadViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsHeadViewHolder {
        val view = inflater.inflate(R.layout.item_order_details_head, parent, false)
        return OrderDetailsHeadViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailsHeadViewHolder, item: OrderDetailsHead) {
        holder.also {
            loadImage(item.headImage, it.headImage)
            it.phone.text = item.phone
        }
    }


}
