/*
 * Dials the order's mobile number through the callPhone extension, taking the Context from the
 * bound row's item view so no fragment reference is needed.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.common.callPhone
import com.valtabex.android.tutuyou.api.OrderEntity
import com.chad.library.adapter.base.BaseViewHolder

class CallPhoneClickListener(private val helper: BaseViewHolder,
                             private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.itemView.context.callPhone(item.mobile)
    }

}
