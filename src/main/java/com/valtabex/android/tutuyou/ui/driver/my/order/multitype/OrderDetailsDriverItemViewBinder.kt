/*
 * Plugs OrderDetailsDriver items into a MultiType list: onCreateViewHolder inflates
 * item_order_details_driver without attaching it to parent, and onBindViewHolder copies the car
 * number and both drivers' names and phones into the holder's cached views.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class OrderDetailsDriverItemViewBinder: ItemViewBinder<OrderDetailsDriver, OrderDetailsDriverViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsDriverViewHolder {
        val view = inflater.inflate(R.layout.item_order_details_driver, parent, false)
        return OrderDetailsDriverViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailsDriverViewHolder, item: OrderDetailsDriver) {
        holder.also{
            it.carNumber.text=item.carNumber
            it.mainDriverName.text=item.mainDriverName
            it.mainDriverPhone.text=item.mainDriverPhone
            it.deputyDriverName.text=item.deputyDriverName
            it.deputyDriverPhone.text=item.deputyDriverPhone
            // Both branches set visibility because holders are reused: a holder bound to a type 1
            // item and then to a type 0 item would otherwise keep both layouts showing. Texts are
            // filled even when the layouts end up hidden.
            if(item.type==1){
                it.driverLayout1.visibility=View.VISIBLE
                it.driverLayout2.visibility=View.VISIBLE
            }else{
                it.driverLayout1.visibility=View.GONE
                it.driverLayout2.visibility=View.GONE

            }
        }
    }

}
