/*
 * Click listener that dials the app-configured phone number using the context of the row's item
 * view.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import com.valtabex.android.common.callPhone
import com.valtabex.android.tutuyou.App
import com.chad.library.adapter.base.BaseViewHolder

class CallPhoneListener(private val helper: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When no config is loaded, an empty number is passed to callPhone.
        helper.itemView.context.callPhone(App.configVo?.phone ?: "")
    }
}
