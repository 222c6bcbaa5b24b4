/*
 * Handles item clicks in the evaluation list, but its body is empty, so tapping a row does
 * nothing.
 */
package com.valtabex.android.tutuyou.ui.user.my.evaluation

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

internal object MyEvaluationItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
