/*
 * Fills one order-details list row with the driver, the loading and unloading addresses, and the
 * cargo and price fields of an OrderDetailsHeadAddress's order. onCreateViewHolder inflates the
 * row and its holder looks up the views once, then onBindViewHolder writes into them on every
 * bind. Missing fields fall back to empty text, so each fixed label still shows.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsHeadAddressItemViewBinder : ItemViewBinder<OrderDetailsHeadAddress, OrderDetailsHeadAddressViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsHeadAddressViewHolder {
    val view = inflater.inflate(R.layout.item_user_order_head_address, parent, false)
    return OrderDetailsHeadAddressViewHolder(view)
  }

  override fun onBindViewHolder(holder: OrderDetailsHeadAddressViewHolder, item: OrderDetailsHeadAddress) {
    // With no driver info or head image, an empty URL is passed together with the default head
    // resource.
    loadImage(item.order.driverInfoVo?.headImage ?: "", R.mipmap.icon_default_head, holder.headImage)
    holder.carNumber.text = item.order.driverInfoVo?.carNumber ?: ""
    holder.startName.text = item.order.addressVo?.loadDetailAddress ?: ""
    // Contacts read "name (phone)", so name A and phone 123 give "A (123)", and both null give "
    // ()".
    holder.startContact.text = (item.order.addressVo?.loadName ?: "") + " (" + (item.order.addressVo?.loadPhone
        ?: "") + ")"
    holder.endName.text = item.order.addressVo?.unloadDetailAddress ?: ""
    holder.endContact.text = (item.order.addressVo?.unloadName ?: "") + " (" + (item.order.addressVo?.unloadPhone
        ?: "") + ")"

    // The distance is appended with no unit, and null leaves only the label.
    holder.transportMileage.text = "运输里程" + (item.order.distance
        ?: "")
    holder.loadOilTime.text = getFormatDate(item.order.loadOilTime) + "装车"
    holder.mediumType.text = (item.order.mediumType
        ?: "")
    // Weight alone defaults to "0", so a null weight shows "0吨".
    holder.weight.text = (item.order.weight ?: "0") + "吨"
    // Only isLock == 1 shows "需取锁"; null, 0 or any other value shows "无锁".
    holder.lock.text = if (item.order.isLock != null && item.order.isLock == 1) "需取锁" else "无锁"
    holder.deposit.text = "押金￥" + (item.order.driverDeposit ?: "")
    holder.remark.text = "捎句话: " + (item.order.remark ?: "")
    holder.driverPrice.text = "￥" + (item.order.price ?: "")

    // The listener is set again on each bind, so a recycled holder dials the current item's
    // driver, and a missing mobile makes the click do nothing.
    holder.callPhone.setOnClickListener {
      item.order.driverInfoVo?.mobile?.let { callPhone(holder.itemView.context, it) }
    }
    holder.ratingBar.setRating(item.order.driverInfoVo?.star ?: 0)
  }


}
