/*
 * Deletes a lock order after the user confirms a simple dialog, working through the adapter's
 * fragment.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

internal class OrderAdapterDeleteOrderClickListener(private val adapter: RentLockOrderFragment.OrderAdapter
                                                    , private val item: LockOrderEntity) : View.OnClickListener {
    /**
     * The click only opens the dialog; deleteLockOrder is deferred to the confirm callback with
     * this item's id.
     */
    override fun onClick(v: View?) {
        showSimpleDialog(adapter.fragment, "您确定删除订单吗?") {
            adapter.fragment.deleteLockOrder(item.id)
        }
    }

}
