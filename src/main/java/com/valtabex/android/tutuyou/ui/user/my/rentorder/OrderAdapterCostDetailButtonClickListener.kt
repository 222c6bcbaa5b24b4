/*
 * Opens the payment detail screen for the clicked order, launched from the adapter's fragment.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import org.jetbrains.anko.support.v4.startActivity

// 缴费详情
internal class OrderAdapterCostDetailButtonClickListener(private val adapter: RentLockOrderFragment.OrderAdapter, private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passes the order id as the intent extra under the key "id".
        adapter.fragment.startActivity<CostDetailActivity>("id" to item.id)
    }
}
