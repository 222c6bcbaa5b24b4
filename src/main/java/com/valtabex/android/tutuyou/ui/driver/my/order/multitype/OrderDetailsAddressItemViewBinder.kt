/*
 * Binds an OrderDetailsAddress item to a row in a multitype list. The row shows the loading and
 * unloading names, addresses and contacts, along with the mileage. Its map button opens
 * NavigationActivity at the unloading coordinate.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsAddressItemViewBinder :
    ItemViewBinder<OrderDetailsAddress, OrderDetailsAddressViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): OrderDetailsAddressViewHolder {
        // attachToRoot is false, so the list adds the row to parent itself.
        val root = inflater.inflate(R.layout.item_order_details_address, parent, false)
        return OrderDetailsAddressViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: OrderDetailsAddressViewHolder,
        item: OrderDetailsAddress
    ) {
        holder.startName.text = item.startName
        holder.startAddress.text = item.startAddress
        holder.startContact.text = item.startContact

        holder.endName.text = item.endName
        holder.endAddress.text = item.endAddress
        holder.endContact.text = item.endContact
        // The mileage string is shown as given, after a fixed label.
        holder.transportMileage.text = "运输里程"+item.transportMileage
    holder.lookMap.setOnClickListener {
        // unloadCoordinate is "longitude,latitude"
        val split = item.unloadCoordinate.split(",")
        // The two parts are swapped when passed on. For "120.1,30.2", split[1] (30.2) goes first
        // and split[0] (120.1) second. A value without a comma throws when the button is tapped.
        NavigationActivity.startActivity(holder.itemView.context,split[1].toDouble(),split[0].toDouble())
    }
    }
}
