/*
 * Asks the user to confirm cancelling a lock rental order. The warning says billing continues
 * until the lock is returned.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

internal class OrderAdapterCancelClickListener(private val adapter: RentLockOrderFragment.OrderAdapter
                                               , private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        showSimpleDialog(adapter.fragment,
                "申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?") {
            // Runs only when the user confirms; the fragment then cancels the order by its id.
            adapter.fragment.cancelLockOrder(item.id)
        }
    }
}
