/*
 * Starts the payment detail activity for one order when its view is clicked, launching through the
 * adapter's fragment.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import org.jetbrains.anko.support.v4.startActivity

/**
 * 缴费详情
 */
internal class OrderAdapterCostDetailClickListener(private val adapter: RentLockOrderFragment.OrderAdapter,
                                                   private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Anko builds the intent and stores the order id under the "id" key.
        adapter.fragment.startActivity<CostDetailActivity>(
                "id" to item.id)
    }

}
