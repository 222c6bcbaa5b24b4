/*
 * On click, starts navigation to the order's stored coordinate, a comma-separated text pair parsed
 * into two doubles.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.chad.library.adapter.base.BaseViewHolder

class LocationClickListener19 (private val item: LockOrderEntity, private val helper:BaseViewHolder) : View.OnClickListener{
    override fun onClick(v: View?) {
        val coordinate = item.coordinate
        // Skips null, blank and the literal "null,null"; for example, "30.5,114.3" splits into
        // 30.5 and 114.3, passed to NavigationActivity in that order.
        if(!coordinate.isNullOrBlank()&&coordinate!="null,null") {
            val vals = coordinate!!.split(",")
            NavigationActivity.startActivity(helper.itemView.context,vals[0].toDouble(),vals[1].toDouble())
        }
    }

}
