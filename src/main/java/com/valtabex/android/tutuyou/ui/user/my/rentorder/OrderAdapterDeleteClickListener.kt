/*
 * Asks the user to confirm deleting an order, then has the owning fragment delete it by id.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

/**
 * 删除订单
 */
internal class OrderAdapterDeleteClickListener(private val adapter: RentLockOrderFragment.OrderAdapter,
                                               private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        showSimpleDialog(adapter.fragment, "您确定删除订单吗?") {
            // Runs only inside the confirm callback passed to showSimpleDialog, so the click
            // itself deletes nothing.
            adapter.fragment.deleteLockOrder(item.id)
        }
    }
}
