/*
 * A click hands the whole order entity, not just its id, to the adapter fragment's placeArrival,
 * with no confirmation dialog.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity

internal class PlaceArrivalListener(private val adapter: DriverOrderFragment.OrderAdapter, private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.placeArrival(item)
    }
}
