/*
 * Handles a click on a rented-lock order row by choosing a dialog from the item's isSetMeal and
 * isLockControl flags. Each confirm path either calls the adapter's fragment to cancel the order
 * by id or opens RenewalActivity with the set-meal id.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.user.my.setmeal.RenewalActivity
import org.jetbrains.anko.support.v4.startActivity

class OrderAdapterClickListener(
    private val adapter: RentLockOrderFragment.OrderAdapter,
    private val item: LockOrderEntity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = adapter.fragment
        // isSetMeal == 1 marks a package order; null or any other value falls to the else branch.
        if (item.isSetMeal != null && item.isSetMeal!! == 1) {
            // A null or non-zero isLockControl goes straight to the cancel confirmation; only 0
            // takes the other dialog.
            if (item.isLockControl == null || item.isLockControl!! != 0) {
                fragment.showSimpleDialog("申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?", {
                    fragment.cancelLockOrder(item.id!!)
                })
            } else {
                // With lock control off on a package order, the only action offered is renewal,
                // passing setMealId as "id".
                fragment.showSimpleDialog(
                    "该订单套餐已到期，请先续租套餐后再操作",
                    "一键续租",
                    "取消",
                    {
                        fragment.startActivity<RenewalActivity>(
                            "id" to item.setMealId
                        )
                    }
                )
            }
        } else {
            if (item.isLockControl == null || item.isLockControl!! != 0) {
                fragment.showSimpleDialog("申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?", {
                    fragment.cancelLockOrder(item.id!!)
                })
            } else {
                // With lock control off on a non-package order, confirming opens the same cancel
                // confirmation as a second dialog, so cancelling takes two confirmations.
                fragment.showSimpleDialog("您的租锁费用已经超过预缴费用，请及时退还锁具", "申请退锁", "取消", {
                    fragment.showSimpleDialog("申请退租后在退还到平台期间将持续计费，请您及时将锁退还以保障您的权益，您确定退租吗?", {
                        fragment.cancelLockOrder(item.id!!)
                    })
                })
            }

        }


    }

}
