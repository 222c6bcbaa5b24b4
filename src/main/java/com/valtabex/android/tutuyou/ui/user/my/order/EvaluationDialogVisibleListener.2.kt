/*
 * Wires up the evaluation dialog's views each time it is shown. The label flow layout gets a
 * LabelTagAdapter built from App.labelList, and the submit button gets a click listener that holds
 * the tag layout, rating bar, text field and dialog. The listener keeps the owning OrderFragment
 * and the id passed in.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.widget.EditText
import android.widget.TextView
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.zhy.view.flowlayout.TagFlowLayout
import per.goweii.anylayer.AnyLayer

class EvaluationDialogVisibleListener(val fragment: OrderFragment, val id:Long) : AnyLayer.OnVisibleChangeListener {

    override fun onShow(dialog: AnyLayer) {
        val tagFlowLayout = dialog.getView<TagFlowLayout>(R.id.flowLayout)
        // `this` is passed so the adapter can reach the fragment and id held here.
        tagFlowLayout.adapter = LabelTagAdapter(this,tagFlowLayout,App.labelList)
        val etEvaluation = dialog.getView<EditText>(R.id.et_evaluation)
        val btnSubmit = dialog.getView<TextView>(R.id.btn_submit)
        // A fresh empty buffer on each show, so label ids from an earlier showing never carry over
        // into this submission.
        val labelIds = StringBuilder()
        val ratingBar = dialog.getView<ProperRatingBar>(R.id.rating_bar)
        btnSubmit.setOnClickListener(EvaluationSubmitClickListener(this,tagFlowLayout,labelIds,ratingBar,dialog,etEvaluation))
    }
    override fun onDismiss(dialog: AnyLayer) {

    }
}
