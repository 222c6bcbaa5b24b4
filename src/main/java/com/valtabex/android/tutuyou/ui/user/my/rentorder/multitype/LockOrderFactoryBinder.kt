/*
 * Renders LockOrderFactory items as a row showing the order's shop name and shop address.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class LockOrderFactoryBinder : ItemViewBinder<LockOrderFactory, LockOrderFactoryHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderFactoryHolder {
        val root = inflater.inflate(R.layout.item_lock_order_factory, parent, false)
        return LockOrderFactoryHolder(root)
    }

    override fun onBindViewHolder(holder: LockOrderFactoryHolder, item: LockOrderFactory) {
        // Missing shop fields become empty text, so a recycled row never shows an earlier order's
        // shop.
        holder.shopName.text = item.lock.shopName ?:""
        holder.address.text = item.lock.shopAddress ?: ""
    }
}
