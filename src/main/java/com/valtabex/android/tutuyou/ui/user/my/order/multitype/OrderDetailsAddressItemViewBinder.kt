/*
 * Fills the order-details address card in a MultiType list. onCreateViewHolder inflates
 * item_user_order_address into an OrderDetailsAddressViewHolder, and onBindViewHolder copies
 * fields from item.order and its addressVo into that holder's TextViews, adding fixed labels and
 * units around them. Most nullable values fall back to an empty string, so a missing field never
 * shows as "null".
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsAddressItemViewBinder :
    ItemViewBinder<OrderDetailsAddress, OrderDetailsAddressViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): OrderDetailsAddressViewHolder {
        val root = inflater.inflate(R.layout.item_user_order_address, parent, false)
        return OrderDetailsAddressViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: OrderDetailsAddressViewHolder,
        item: OrderDetailsAddress
    ) {
        // addressVo may be null. In that case every start and end text is empty, and each contact
        // line shows only " ()".
        holder.startName.text = item.order.addressVo?.loadDetailAddress ?: ""
        holder.startAddress.text = item.order.addressVo?.startStreet ?: ""
        holder.startContact.text =
            "${item.order.addressVo?.loadName ?: ""} (${item.order.addressVo?.loadPhone ?: ""})"

        holder.endName.text = item.order.addressVo?.unloadDetailAddress ?: ""
        holder.endAddress.text = item.order.addressVo?.endStreet ?: ""
        holder.endContact.text = "${item.order.addressVo?.unloadName ?: ""} (${item.order.addressVo?.unloadPhone ?: ""})"

        // The distance is appended with no unit, so a null distance shows just "运输里程".
        holder.transportMileage.text = "运输里程" + (item.order.distance ?: "")
        holder.loadOilTime.text = item.order.loadOilTime.getFormatDate() + "装车"
        holder.mediumType.text = item.order.mediumType ?: ""
        // Weight falls back to "0" rather than an empty string, so a null weight shows "0吨".
        holder.weight.text = "${item.order.weight ?: "0"}吨"
        // Only isLock equal to 1 selects "需取锁". Any other value selects "无锁".
        holder.lock.text = if (item.order.isLock == 1) "需取锁" else "无锁"
        holder.deposit.text = "押金￥${item.order.driverDeposit ?: ""}"
        holder.remark.text = "捎句话: ${item.order.remark ?: ""}"
        holder.driverPrice.text = "￥${item.order.price ?: ""}"
    }
}
