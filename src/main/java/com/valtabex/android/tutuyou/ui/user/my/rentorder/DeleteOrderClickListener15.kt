/*
 * On click, shows a confirmation dialog, and the delete for this order's id goes to the owning
 * fragment only from the dialog's callback.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

class DeleteOrderClickListener15 (private val adapter:RentLockOrderFragment.OrderAdapter, private val item: LockOrderEntity):View.OnClickListener {
    override fun onClick(v: View?) {
        // The lambda holds the delete, so no delete is requested at click time.
        showSimpleDialog(adapter.fragment,"您确定删除订单吗?"){
            adapter.fragment.deleteLockOrder(item.id)
        }
    }
}
