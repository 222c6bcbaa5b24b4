/*
 * Renders the installation row of a salesman order list. The layout is inflated once for each
 * holder, and each bind then writes either the order's install fee or a no-install label into the
 * holder's text view.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class SalesmanOrderInstallationBinder : ItemViewBinder<SalesmanOrderInstallation, SalesmanOrderInstallationHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SalesmanOrderInstallationHolder {
        val root: View = inflater.inflate(R.layout.item_salesman_order_installation, parent, false)
        return SalesmanOrderInstallationHolder(root)
    }

    override fun onBindViewHolder(holder: SalesmanOrderInstallationHolder, item: SalesmanOrderInstallation) {
        val order = item.order
        // Only isInstall equal to 1 shows the fee; null or any other value shows the no-install
        // label. For example, isInstall 1 with installPrice 50 shows the fee text ending in 50.
        holder.installPrice.text = if (order.isInstall!=null&&order.isInstall==1) {
            "安装费  ￥"+order.installPrice
        } else {
            "无需安装"
        }

    }

}
