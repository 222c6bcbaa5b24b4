/*
 * Lets a MultiType adapter show UserOrderDriverHead items: it inflates the driver header layout
 * into a new holder, then fills that holder's views from each item.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class UserOrderDriverHeadItemViewBinder : ItemViewBinder<UserOrderDriverHead, UserOrderDriverHeadViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserOrderDriverHeadViewHolder {
        return UserOrderDriverHeadViewHolder(inflater.inflate(R.layout.item_order_details_head_driver, parent, false))
    }

    override fun onBindViewHolder(holder: UserOrderDriverHeadViewHolder, item: UserOrderDriverHead) {
        loadImage(item.headImage, holder.headImage)
        holder.carNumber.text = item.carNumber
        holder.ratingBar.rating = item.star
        // The listener is replaced on every bind, so a recycled row dials the phone of the item it
        // now shows.
        holder.callPhone.setOnClickListener {
            callPhone(holder.itemView.context, item.phone)
        }
    }
}
