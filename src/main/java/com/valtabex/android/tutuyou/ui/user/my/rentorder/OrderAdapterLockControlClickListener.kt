/*
 * Opens the fragment's lock control dialog for the order, passing the clicked view and the order
 * id.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity

// 套餐未到期时显示锁控制对话框
internal class OrderAdapterLockControlClickListener(private val adapter: RentLockOrderFragment.OrderAdapter, private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value other than 1 counts as not expired, so 0 or any other flag still opens the
        // dialog.
        if (item.isSetMealExpire != 1) {
            adapter.fragment.showLockControlDialog(v!!, item.id)
        }
    }
}
