/*
 * Dials the order's mobile number through the callPhone extension, with the Context taken from the
 * bound row's item view instead of a fragment.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.common.callPhone
import com.valtabex.android.tutuyou.api.OrderEntity
import com.chad.library.adapter.base.BaseViewHolder

class CallPhoneClickListener3(private val helper: BaseViewHolder,
                              private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.itemView.context.callPhone(item.mobile)
    }

}
