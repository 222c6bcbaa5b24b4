/*
 * Shows an order-number row in a multitype list. The binder inflates the row once into a
 * LockOrderNoHolder, and each bind copies the item's lock orderNo into the cached TextView.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class LockOrderNoBinder : ItemViewBinder<LockOrderNo, LockOrderNoHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderNoHolder {
        // Passing false takes the parent's layout params but leaves attaching to the RecyclerView.
        val root = inflater.inflate(R.layout.item_lock_order_orderno, parent, false)
        return LockOrderNoHolder(root)
    }

    override fun onBindViewHolder(holder: LockOrderNoHolder, item: LockOrderNo) {
        holder.orderNo.text = item.lock.orderNo
    }
}
