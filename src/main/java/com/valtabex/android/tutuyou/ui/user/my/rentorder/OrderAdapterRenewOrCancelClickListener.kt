/*
 * Picks the renew/cancel button's dialog from two order flags and routes all work through the
 * adapter's fragment. Set-meal orders with lock control 0 are offered renewal in RenewalActivity,
 * keyed by setMealId. Other set-meal orders get the cancel-rental confirmation. Non-set-meal
 * orders get that same cancellation unless lock control is 0, which shows a return-lock prompt
 * instead.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.user.my.setmeal.RenewalActivity
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.support.v4.startActivity

// 续租/取消 按钮
internal class OrderAdapterRenewOrCancelClickListener(
        val adapter: RentLockOrderFragment.OrderAdapter,
        val item: LockOrderEntity,
        private val helper: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only exactly 1 counts as a set-meal order; any other value falls to the else branch.
        if (item.isSetMeal == 1) {
            // 套餐租赁类型
            if (item.isLockControl == 0) {
                showSimpleDialog(adapter.fragment, "该订单套餐已到期，请先续租套餐后再操作", "一键续租", "取消") {
                    adapter.fragment.startActivity<RenewalActivity>("id" to item.setMealId)
                }
            } else {
                showSimpleDialog(adapter.fragment, "申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?") {
                    adapter.fragment.cancelLockOrder(item.id)
                }
            }
        } else {
            if (item.isLockControl != 0) {
                showSimpleDialog(adapter.fragment, "申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?") {
                    adapter.fragment.cancelLockOrder(item.id)
                }
            } else {
                // The confirm action here is a ReturnLeaseDialogAction built from this listener.
                showSimpleDialog(adapter.fragment, "您的租锁费用已经超过预缴费用，请及时退还锁具", "申请退锁", "取消", ReturnLeaseDialogAction(this))
            }
        }
        // Runs on every click right after the dialog opens, whatever the user later chooses.
        helper.setText(R.id.price, "￥待定")
    }
}
