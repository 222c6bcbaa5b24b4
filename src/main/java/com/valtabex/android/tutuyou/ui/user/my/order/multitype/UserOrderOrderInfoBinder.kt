/*
 * Turns a UserOrderOrderInfo into the transport-info row of the order details list.
 * onCreateViewHolder inflates item_order_details_order_info into a UserOrderOrderInfoHolder, and
 * onBindViewHolder copies the item's strings into that holder's text views. A tap on the holder's
 * timeline area runs the callback most recently passed to setTimeLineOnClick.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.tutuyou.R

import me.drakeet.multitype.ItemViewBinder

/**
 * 描述：订单详情-运输信息
 */
class UserOrderOrderInfoBinder : ItemViewBinder<UserOrderOrderInfo, UserOrderOrderInfoHolder>() {

    /**
     * Stays null until setTimeLineOnClick is called, and taps made before then do nothing.
     */
    private var timeLineListener: (() -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserOrderOrderInfoHolder {
        val root = inflater.inflate(R.layout.item_order_details_order_info, parent, false)
        return UserOrderOrderInfoHolder(root)
    }

    /**
     * 物流位置点击监听
     */
    fun setTimeLineOnClick(timeLineListener: () -> Unit) {
        this.timeLineListener = timeLineListener
    }

    override fun onBindViewHolder(holder: UserOrderOrderInfoHolder, item: UserOrderOrderInfo) {
        holder.orderNo.setText(item.orderNo)
        holder.loadingTime.setText(item.loadingTime)
        holder.startName.setText(item.startName)
        holder.startContact.setText(item.startContact)
        holder.endName.setText(item.endName)
        holder.endContact.setText(item.endContact)
        holder.price.setText(item.price)
        holder.distance.setText(item.distance)
        holder.mediumType.setText(item.mediumType)
        // The weight gets the 吨 suffix, so "5" is shown as "5吨".
        holder.weight.setText(item.weight + "吨")
        holder.lock.setText(item.lock)
        holder.driverDeposit.setText(item.driverDeposit)
        holder.remark.setText(item.remark)

        // The field is read when the tap happens, so a callback set after binding still fires.
        holder.timeLine.setOnClickListener {
            if (timeLineListener != null) timeLineListener!!.invoke()
        }
    }
}
