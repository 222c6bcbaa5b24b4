/*
 * Binds the driver-accepted section of order details from the order's driver info: avatar, plate
 * number, order and complaint counts, and star rating; tapping the row opens the evaluation screen
 * with those driver fields.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.user.my.evaluation.OrderEvaluationActivity

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.startActivity

class OrderDetailsDriverAcceptItemViewBinder : ItemViewBinder<OrderDetailsDriverAccept, OrderDetailsDriverAcceptViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailsDriverAcceptViewHolder {
        val view = inflater.inflate(R.layout.item_user_order_driver_accept, parent, false)

        return OrderDetailsDriverAcceptViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailsDriverAcceptViewHolder, item: OrderDetailsDriverAccept) {
        (item.order.driverInfoVo?.headImage?:"").loadImage(holder.headImage)
        // Missing driver info or plate falls back to an empty string.
        holder.carNumber.text=item.order.driverInfoVo?.carNumber?:""
        // Counts default to "0"; for example, 12 orders and 1 complaint yield 接单12次 投诉1次.
        holder.intro.text="接单${item.order.driverInfoVo?.orderNumber?:"0"}次 投诉${item.order.driverInfoVo?.breakContract?:"0"}次"
        holder.ratingBar.apply {
            setRating(item.order.driverInfoVo.star)
        }
        holder.itemView.setOnClickListener {
            // Passes type 2 and the order id along with the driver's avatar, star and plate, which
            // is sent under the key "name".
            it.context.startActivity<OrderEvaluationActivity>("type" to 2,"id" to item.order.id,
                    "headImage" to item.order.driverInfoVo.headImage,"star" to item.order.driverInfoVo.star,"name" to item.order.driverInfoVo.carNumber)
        }
    }
}
