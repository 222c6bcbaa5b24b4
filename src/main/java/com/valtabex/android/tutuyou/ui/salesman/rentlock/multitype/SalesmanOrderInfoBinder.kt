/*
 * Fills a salesman order-detail row from the wrapped LockOrderVo. Names, phones, car number and a
 * user-type label are set on every bind, and two tap areas dial the order's phone or rent-lock
 * phone through the callPhone extension. Which extra rows appear depends on salesmanLockStatus.
 * DAIRENLING, DAIANZHUANG and DAITUIZU show the time and order-number rows. ZUYONGZHONG,
 * YIANZHUANG and YITUISUO show the order, claim and install time rows, each formatted by
 * getFormatDate. Rows are only ever switched to VISIBLE here, so any other starting visibility
 * comes from the layout.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.tutuyou.R
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import me.drakeet.multitype.ItemViewBinder

class SalesmanOrderInfoBinder : ItemViewBinder<SalesmanOrderInfo, SalesmanOrderInfoHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SalesmanOrderInfoHolder {
        val view = inflater.inflate(R.layout.item_salesman_order_info, parent, false)
        return SalesmanOrderInfoHolder(view)
    }

    override fun onBindViewHolder(holder: SalesmanOrderInfoHolder, item: SalesmanOrderInfo) {
        holder.rentLockName.text = item.order.rentLockName
        holder.rentLockPhone.text = item.order.rentLockPhone
        holder.name.text = item.order.name
        holder.phone.text = item.order.phone
        holder.carNumber.text = item.order.carNumber
        // A userType of 1 picks the first label; any other value, including 0 or an unknown code,
        // gets the second.
        holder.userType.text = if (item.order.userType == 1) "装货员" else "跟车司机"
        // The listener reads item.order when it is tapped, so it dials whatever phone the bound
        // order holds at that moment.
        holder.callPhone.setOnClickListener {
            holder.itemView.context.callPhone(item.order.phone)
        }
        holder.callRentLockPhone.setOnClickListener {
            holder.itemView.context.callPhone(item.order.rentLockPhone)
        }
        // A null status skips the whole block, so the status-dependent rows keep the visibility
        // the layout gives them.
        item.order.salesmanLockStatus?.apply {
            // The when is used as a statement, so a status not listed here adds no rows.
            when (this) {
                SalesmanLockStatus.DAIRENLING, SalesmanLockStatus.DAIANZHUANG, SalesmanLockStatus.DAITUIZU -> {
                    holder.timeLayout.visibility = View.VISIBLE
                    // The time string is shown as stored, with no getFormatDate call, unlike the
                    // timestamp rows in the other branches.
                    holder.time.text = item.order.time
                    holder.orderNoLayout.visibility = View.VISIBLE
                    holder.orderNo.text = item.order.orderNo
                }
                SalesmanLockStatus.ZUYONGZHONG -> {
                    holder.orderTimeLayout.visibility = View.VISIBLE
                    // Each timestamp is optional; a null one leaves the row visible but does not
                    // set its text.
                    item.order.orderTime?.apply {
                        holder.orderTime.text = getFormatDate(this)
                    }

                    holder.claimTimeLayout.visibility = View.VISIBLE
                    item.order.claimTime?.apply {
                        holder.claimTime.text = getFormatDate(this)
                    }
                    holder.installTimeLayout.visibility = View.VISIBLE
                    item.order.installTime?.apply {
                        holder.installTime.text = getFormatDate(this)
                    }
                }
                // Repeats the ZUYONGZHONG steps exactly, so both statuses show the same three time
                // rows.
                SalesmanLockStatus.YIANZHUANG -> {
                    holder.orderTimeLayout.visibility = View.VISIBLE
                    item.order.orderTime?.apply {
                        holder.orderTime.text = getFormatDate(this)
                    }

                    holder.claimTimeLayout.visibility = View.VISIBLE
                    item.order.claimTime?.apply {
                        holder.claimTime.text = getFormatDate(this)
                    }
                    holder.installTimeLayout.visibility = View.VISIBLE
                    item.order.installTime?.apply {
                        holder.installTime.text = getFormatDate(this)
                    }
                }
                // Also identical to the ZUYONGZHONG branch.
                SalesmanLockStatus.YITUISUO -> {
                    holder.orderTimeLayout.visibility = View.VISIBLE
                    item.order.orderTime?.apply {
                        holder.orderTime.text = getFormatDate(this)
                    }

                    holder.claimTimeLayout.visibility = View.VISIBLE
                    item.order.claimTime?.apply {
                        holder.claimTime.text = getFormatDate(this)
                    }
                    holder.installTimeLayout.visibility = View.VISIBLE
                    item.order.installTime?.apply {
                        holder.installTime.text = getFormatDate(this)
                    }
                }
            }
        }
    }
}
