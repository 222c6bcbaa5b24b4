/*
 * Handles the evaluation submit button. It joins the selected tags into a comma-separated label
 * string and checks the input, then either shows a toast or dismisses the layer and forwards the
 * remark, labels and rating.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import android.widget.EditText

import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.zhy.view.flowlayout.TagFlowLayout

import org.jetbrains.anko.toast

import per.goweii.anylayer.AnyLayer

class EvaluationSubmitClickListener(
    private val listener: EvaluationDialogVisibleListener,
    private val flowLayout: TagFlowLayout,
    private val label: StringBuilder,
    private val ratingBar: ProperRatingBar,
    private val anyLayer: AnyLayer,
    private val remarkEdit: EditText
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Rebuild the label list on every attempt so earlier clicks leave no duplicates
        label.setLength(0)
        // Selected positions index App.labelList, so positions {0, 2} give labels[0] + "," +
        // labels[2] + ",", with a trailing comma.
        flowLayout.selectedList.forEach {
            label.append(
                App.labelList[it] + ","
            )
        }
        // Submission is blocked if the rating is not positive or no tag is selected.
        if (ratingBar.rating <= 0 || flowLayout.selectedList.isEmpty()) {
            listener.fragment.activity!!.toast("请评级至少为1星")
        } else {
            anyLayer.dismiss()
            listener.fragment.submitEvaluation(listener.id, remarkEdit.text.toString(), label.toString(),ratingBar.rating)
        }
    }
}
