/*
 * Turns each evaluation label string into a TextView inflated from complete_evaluation_text with
 * the dialog fragment's layoutInflater.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class LabelTagAdapter(private val dialog: EvaluationDialogVisibleListener,
                      private val flowLayout:TagFlowLayout,list:List<String>) : TagAdapter<String>(list) {
    override fun getView(parent: FlowLayout, position: Int, name: String): View {
        // The flow layout is passed as parent but not attached, and the layout's root must be a
        // TextView or the cast fails.
        val tv = dialog.fragment.layoutInflater.inflate(R.layout.complete_evaluation_text,
                flowLayout, false) as TextView
        tv.text = name
        return tv
    }
}
