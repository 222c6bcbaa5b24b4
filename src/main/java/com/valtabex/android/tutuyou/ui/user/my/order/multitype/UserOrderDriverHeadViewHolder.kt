/*
 * Caches the views of the driver header row, found once by id when the holder is built. The binder
 * fills the image, text and rating bar, and makes the callPhone layout tappable.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.R

class UserOrderDriverHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headImage: ImageView = itemView.findViewById(R.id.headImage)
    val carNumber: TextView = itemView.findViewById(R.id.carNumber)
    val ratingBar: ProperRatingBar = itemView.findViewById(R.id.ratingBar)
    val callPhone: LinearLayout = itemView.findViewById(R.id.callPhone)
}
