/*
 * Fills a lock-pickup detail row from the LockOrderVo inside a LockOrderTakeLockInfo.
 * onCreateViewHolder inflates the layout and caches its views in a LockOrderTakeLockInfoHolder.
 * onBindViewHolder then copies the fields into them, passing both timestamps through
 * getFormatDate.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.tutuyou.R
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import me.drakeet.multitype.ItemViewBinder

class LockOrderTakeLockInfoBinder : ItemViewBinder<LockOrderTakeLockInfo, LockOrderTakeLockInfoHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderTakeLockInfoHolder {
        val root = inflater.inflate(R.layout.item_lock_order_take_lock_info, parent, false)
        return LockOrderTakeLockInfoHolder(root)
    }

    override fun onBindViewHolder(holder: LockOrderTakeLockInfoHolder, item: LockOrderTakeLockInfo) {
        // A userType of 1 selects the first label, and any other value, including unknown codes,
        // shows the second.
        holder.userType.text = if (item.lock.userType == 1) "装货员" else "跟车司机"
        holder.name.text = item.lock.name
        holder.phone.text = item.lock.phone
        holder.carNumber.text = item.lock.carNumber
        holder.time.text = item.lock.time
        holder.orderTime.text = getFormatDate(item.lock.orderTime)
        // Both visibilities are set on every bind so a recycled row never keeps the apply-return
        // block from an earlier item. The text below is filled even while it is hidden.
        holder.applyReturnTimeLayout.visibility = if (item.lock.status == LockOrderStatus.YIWANGCHENG) View.VISIBLE else View.GONE
        holder.applyReturnTime.text = getFormatDate(item.lock.applyReturnTime)
    }
}
