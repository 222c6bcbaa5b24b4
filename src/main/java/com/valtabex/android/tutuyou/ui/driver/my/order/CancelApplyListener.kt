/*
 * A click asks for confirmation through the adapter's fragment, and the callback handed to
 * showSimpleDialog calls that fragment's cancelApply with the bound order's id.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showSimpleDialog

internal class CancelApplyListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.showSimpleDialog("确认取消申请吗?") { adapter.fragment.cancelApply(item.id) }
    }
}
