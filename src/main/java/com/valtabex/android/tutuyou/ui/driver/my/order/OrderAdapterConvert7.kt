/*
 * A click dials the phone number from App.configVo through the row view's context. It passes an
 * empty string when configVo or its phone is null.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.common.callPhone
import com.valtabex.android.tutuyou.App
import com.chad.library.adapter.base.BaseViewHolder

internal class OrderAdapterConvert7(private val helper: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.itemView.context.callPhone(App.configVo?.phone?:"")
    }
}
