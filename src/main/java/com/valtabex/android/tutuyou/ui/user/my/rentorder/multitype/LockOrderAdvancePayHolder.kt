/*
 * View holder that caches the six text views LockOrderAdvancePayBinder fills. The binder sets
 * priceText and timePriceText as captions, swapping them between package and price wording, and
 * writes the matching values into price and timePrice.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockOrderAdvancePayHolder : RecyclerView.ViewHolder {
    val priceText: TextView
    val price: TextView
    val timePriceText: TextView
    val timePrice: TextView
    val installPrice: TextView
    val lockMode: TextView

    /**
     * Each view is looked up once per holder, so every bind only assigns text.
     */
    constructor(itemView: View) : super(itemView) {
        priceText = itemView.findViewById(R.id.priceText)
        price = itemView.findViewById(R.id.price)
        timePriceText = itemView.findViewById(R.id.timePriceText)
        timePrice = itemView.findViewById(R.id.timePrice)
        installPrice = itemView.findViewById(R.id.installPrice)
        lockMode = itemView.findViewById(R.id.lockMode)
    }
}
