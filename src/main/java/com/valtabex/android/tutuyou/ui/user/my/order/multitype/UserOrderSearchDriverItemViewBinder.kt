/*
 * Shows a row for a UserOrderSearchDriver, an item with no fields. The row is
 * item_user_order_search_driver, inflated into a BaseViewHolder.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R
import com.chad.library.adapter.base.BaseViewHolder

import me.drakeet.multitype.ItemViewBinder

class UserOrderSearchDriverItemViewBinder : ItemViewBinder<UserOrderSearchDriver, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_user_order_search_driver, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * The item has no data, so binding writes nothing and the row stays as the layout defines it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: UserOrderSearchDriver) {
    }
}
