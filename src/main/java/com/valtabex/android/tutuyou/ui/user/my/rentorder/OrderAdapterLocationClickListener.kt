/*
 * Starts NavigationActivity toward the order's coordinate, using the clicked row's context.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.chad.library.adapter.base.BaseViewHolder

internal class OrderAdapterLocationClickListener(
        private val item: LockOrderEntity,
        private val helper: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Takes a comma-separated pair such as "31.2,121.5" and passes 31.2, then 121.5. A null,
        // blank or "null,null" coordinate starts nothing.
        item.coordinate?.takeIf { it.isNotBlank() && it != "null,null" }?.split(",")?.also { list ->
            NavigationActivity.startActivity(helper.itemView.context, list[0].toDouble(), list[1].toDouble())
        }
    }
}
