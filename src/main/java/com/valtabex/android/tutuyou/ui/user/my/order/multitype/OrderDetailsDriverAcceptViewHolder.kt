/*
 * Caches the driver-accepted row's avatar, plate number, summary text and rating bar, each looked
 * up once by id at creation, for the binder to fill on every bind.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.R

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.find

class OrderDetailsDriverAcceptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val headImage: CircleImageView =itemView.find(R.id.headImage)
    val carNumber: TextView =itemView.find(R.id.carNumber)
    val intro: TextView =itemView.find(R.id.intro)
    val ratingBar: ProperRatingBar =itemView.find(R.id.ratingBar)
}
