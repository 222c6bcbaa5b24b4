/*
 * Renders LockOrderCarDetails items in a MultiType list: it inflates a car-detail row, fills its
 * texts from the item's CarDetailVo, and makes the address area open navigation to the car's
 * coordinate.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class LockOrderCarDetailsBinder : ItemViewBinder<LockOrderCarDetails, LockOrderCarDetailsHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderCarDetailsHolder {
        // Passing false leaves attaching the view to the RecyclerView.
        val root = inflater.inflate(R.layout.item_lock_order_car_detail, parent, false)
        return LockOrderCarDetailsHolder(root)
    }

    override fun onBindViewHolder(holder: LockOrderCarDetailsHolder, item: LockOrderCarDetails) {
        holder.carNumber.text = item.carNumber
        // Type 1 shows 行驶中 (moving), and any other value shows 停车 (parked).
        holder.type.text = if (item.carDetailVo.type==1) "行驶中" else "停车"
        // Null fields become empty text, so a reused row never keeps a previous car's value.
        holder.speed.text = item.carDetailVo.speed ?:""
        holder.time.text = item.carDetailVo.time ?: ""
        holder.mileage.text = item.carDetailVo.mileage ?: ""
        holder.address.text = item.carDetailVo.address ?: ""

        // Coordinate is "latitude,longitude"; open navigation to it
        holder.addressLayout.setOnClickListener {
            val coordinate = item.carDetailVo.coordinate
            // A blank coordinate or the literal "null,null" makes the click do nothing.
            if (coordinate != null && coordinate.isNotBlank() && coordinate != "null,null") {
                val coordinateArr = coordinate.split(",")
                NavigationActivity.startActivity(holder.itemView.context,coordinateArr[0].toDouble(),coordinateArr[1].toDouble())
            }
        }
    }
}
