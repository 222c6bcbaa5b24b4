/*
 * Opens CutLockDetailsActivity for one lock order on click, passing the order's id under the extra
 * key "id".
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import org.jetbrains.anko.startActivity

class CutLockDetailClickListener11 (private val adapter: RentLockOrderFragment.OrderAdapter, private val item: LockOrderEntity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // If the fragment has no activity when the click arrives, the !! throws.
        adapter.fragment.activity!!.startActivity<CutLockDetailsActivity>( "id" to item.id)
    }
}
