/*
 * Renders the status header of a salesman order. The binder inflates the status layout, then on
 * each bind writes the name of the order's salesmanLockStatus and picks an icon for that status.
 * Each of the four matched statuses maps to its own mipmap icon, set as the background of the
 * image view.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.backgroundResource

class SalesmanOrderStatusBinder : ItemViewBinder<SalesmanOrderStatus, SalesmanOrderStatusHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SalesmanOrderStatusHolder {
        val root: View = inflater.inflate(R.layout.item_salesman_order_status, parent, false)
        return SalesmanOrderStatusHolder(root)
    }

    override fun onBindViewHolder(holder: SalesmanOrderStatusHolder, item: SalesmanOrderStatus) {
        val order = item.order
        // The label comes from the enum's getName, so the text and the icon both follow the same
        // status value.
        holder.statusText.text = order.salesmanLockStatus.getName()
        // Statuses outside the four listed branches set no background, so the image view keeps
        // whatever it showed before.
        when (order.salesmanLockStatus) {
            SalesmanLockStatus.ZUYONGZHONG -> {
                // backgroundResource is Anko's property over setBackgroundResource, so the icon is
                // drawn as the view's background rather than its image source.
                holder.statusImg.backgroundResource = R.mipmap.icon_order_details_wait_renting
            }
            SalesmanLockStatus.DAITUIZU -> {
                holder.statusImg.backgroundResource = R.mipmap.icon_order_details_wait_money_back
            }
            SalesmanLockStatus.DAIRENLING -> {
                holder.statusImg.backgroundResource = R.mipmap.icon_order_details_wait_receive
            }
            SalesmanLockStatus.DAIANZHUANG -> {
                holder.statusImg.backgroundResource = R.mipmap.icon_order_details_wait_install
            }
            else -> {

            }
        }

    }

}
