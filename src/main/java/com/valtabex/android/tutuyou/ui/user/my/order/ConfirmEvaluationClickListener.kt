/*
 * Checks and submits the evaluation dialog: each tap turns the selected tag positions into a label
 * string, then either dismisses the layer and submits id, remark, labels and rating through the
 * fragment, or shows a toast when the rating is zero.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.content.Context
import android.view.View
import android.widget.EditText
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnyLayer

class ConfirmEvaluationClickListener(private val dialog: EvaluationDialogVisibleListener,
                                     private val flowLayout: TagFlowLayout, private val label: StringBuilder,
                                     private val ratingBar:ProperRatingBar, private val anyLayer: AnyLayer,
                                     private val remarkEdit:EditText): View.OnClickListener {
    override fun onClick(v: View?) {
        // rebuild the label text from the current selection on every click
        label.setLength(0)
        for (index in flowLayout.selectedList)
            // Positions index App.labelList, so the tags must come from that list; picking
            // positions 0 and 2 gives "a,c," with a trailing comma.
            label.append(App.labelList[index] + ",")
        if (ratingBar.rating > 0) {
            anyLayer.dismiss()
            dialog.fragment.submitEvaluation(dialog.id,remarkEdit.text.toString(),label.toString(),ratingBar.rating)
        } else {
            (dialog.fragment.activity as Context).toast("请评级至少为1星")
        }
    }
}
