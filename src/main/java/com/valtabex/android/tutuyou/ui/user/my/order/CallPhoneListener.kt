/*
 * Handles a tap by calling the order's mobile number through the callPhone extension. The row's
 * item view supplies the context for the call.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View

import com.valtabex.android.common.callPhone
import com.valtabex.android.tutuyou.api.OrderEntity
import com.chad.library.adapter.base.BaseViewHolder

class CallPhoneListener(
        val helper: BaseViewHolder,
        val item: OrderEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        helper.itemView.context.callPhone(item.mobile)
    }

}
