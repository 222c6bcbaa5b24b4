/*
 * A click starts UploadReceiptActivity from the adapter's fragment and passes the bound order's id
 * as the intent extra "id", with no confirmation step.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import org.jetbrains.anko.support.v4.startActivity

internal class UploadReceiptListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity<UploadReceiptActivity>("id" to item.id)
    }
}
