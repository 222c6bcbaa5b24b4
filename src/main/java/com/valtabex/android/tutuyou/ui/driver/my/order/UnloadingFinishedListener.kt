/*
 * A click calls the adapter fragment's unloadingFinished with the bound order's id right away,
 * with no confirmation dialog first.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity

internal class UnloadingFinishedListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.fragment.unloadingFinished(item.id)
    }
}
