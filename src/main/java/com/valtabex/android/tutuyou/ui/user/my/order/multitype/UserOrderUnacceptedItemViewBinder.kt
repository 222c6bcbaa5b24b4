/*
 * Turns UserOrderUnaccepted items into RecyclerView rows for a MultiType adapter.
 * onCreateViewHolder inflates the row layout and wraps it in a holder that caches its TextViews.
 * onBindViewHolder then fills those views from one item, and runs again whenever a recycled row is
 * reused.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

class UserOrderUnacceptedItemViewBinder : ItemViewBinder<UserOrderUnaccepted, UserOrderUnacceptedViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserOrderUnacceptedViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        val itemview = inflater.inflate(R.layout.item_user_order_unaccepted, parent, false)
        return UserOrderUnacceptedViewHolder(itemview)
    }

    override fun onBindViewHolder(holder: UserOrderUnacceptedViewHolder, item: UserOrderUnaccepted) {
        holder.orderNo.text = item.orderNo
        holder.createTime.text = item.createTime
        holder.loadingTime.text = item.loadingTime
        holder.startName.text = item.startName
        holder.startAddress.text=item.startAddress
        holder.startContact.text=item.startContact
        holder.endName.text = item.endName
        holder.endAddress.text=item.endAddress
        holder.endContact.text=item.endContact
        holder.price.text=item.price
        holder.distance.text = item.distance
        holder.mediumType.text=item.mediumType
        // Weight is the only field given a suffix, so "12" shows as "12吨" while the stored value
        // stays bare.
        holder.weight.text=item.weight + "吨"//载重
        holder.lock.text = item.lock//车锁
        holder.driverDeposit.text=item.driverDeposit
        holder.remark.text = item.remark


    }
}
