/*
 * Inflates the driver-accepted order-details layout and copies each string of an
 * UserOrderDriverAcceptAddress into the matching view of UserOrderDriverAcceptAddressViewHolder.
 * createTime, startAddress and endAddress are not shown. A tap on the timeline area runs whatever
 * callback was last passed to setTimeLineOnClick.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 用户：我的订单 - 详情 地址信息（含：货物信息）
 */
class UserOrderDriverAcceptAddressItemViewBinder :
    ItemViewBinder<UserOrderDriverAcceptAddress, UserOrderDriverAcceptAddressViewHolder>() {

    /**
     * One callback is shared by every row this binder binds. Until setTimeLineOnClick runs it is
     * null, so timeline taps do nothing.
     */
    private var timeLineListener: (() -> Unit)? = null


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): UserOrderDriverAcceptAddressViewHolder {
        val view =
            inflater.inflate(R.layout.item_order_details_driver_accept, parent, false)
        return UserOrderDriverAcceptAddressViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: UserOrderDriverAcceptAddressViewHolder,
        item: UserOrderDriverAcceptAddress
    ) {

        holder.orderNo.text = item.orderNo
        holder.loadingTime.text = item.loadingTime
        holder.startName.text = item.startName
        holder.startContact.text = item.startContact
        holder.endName.text = item.endName
        holder.endContact.text = item.endContact
        holder.price.text = item.price
        holder.distance.text = item.distance
        holder.mediumType.text = item.mediumType
        // Only weight gets a unit suffix, so "12.5" shows as "12.5吨".
        holder.weight.text = "${item.weight}吨"
        holder.lock.text = item.lock
        holder.driverDeposit.text = item.driverDeposit
        holder.remark.text = item.remark

        // 物流详情 - 点击事件
        holder.timeLine.setOnClickListener { timeLineListener?.invoke() }
    }


    /**
     * Can be called before or after rows are bound, since the click lambda reads the field at tap
     * time. A later call replaces the callback for all rows.
     */
    fun setTimeLineOnClick(timeLineListener: () -> Unit){
        this.timeLineListener = timeLineListener
    }
}
