/*
 * When invoked, shows a lease-return confirmation dialog, and the parent's order is cancelled by
 * id through its fragment only from the dialog's callback.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import com.valtabex.android.tutuyou.showSimpleDialog

internal class ReturnLeaseDialogAction(private val parent: OrderAdapterRenewOrCancelClickListener) : () -> Unit {
    override fun invoke() {
        showSimpleDialog(parent.adapter.fragment,"申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?"){
            parent.adapter.fragment.cancelLockOrder(parent.item.id)
        }
    }
}
