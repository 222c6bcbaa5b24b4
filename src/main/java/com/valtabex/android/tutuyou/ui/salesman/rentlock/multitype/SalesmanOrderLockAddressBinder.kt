/*
 * Renders the address row of a salesman order list. The address layout is inflated once for each
 * holder. Each bind then fills in the car's address and the same install-fee text as the
 * installation row.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class SalesmanOrderLockAddressBinder : ItemViewBinder<SalesmanOrderLockAddress, SalesmanOrderLockAddressHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SalesmanOrderLockAddressHolder {
        val root: View = inflater.inflate(R.layout.item_salesman_order_lock_address, parent, false)
        return SalesmanOrderLockAddressHolder(root)
    }

    override fun onBindViewHolder(holder: SalesmanOrderLockAddressHolder, item: SalesmanOrderLockAddress) {
        val order = item.order
        // When carDetailVo is null the address view is not written, so it keeps whatever text it
        // already had.
        order.carDetailVo?.let {
            holder.address.text = it.address
        }
        // The fee shows only when isInstall is 1; null or any other value gives the no-install
        // label.
        holder.installPrice.text = if (order.isInstall!=null&&order.isInstall==1) {
            "安装费  ￥"+order.installPrice
        } else {
            "无需安装"
        }
    }

}
