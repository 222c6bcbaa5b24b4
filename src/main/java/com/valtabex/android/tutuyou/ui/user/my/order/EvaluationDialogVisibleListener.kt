/*
 * Sets up the evaluation dialog each time AnyLayer shows it. It fills the tag flow layout from
 * App.labelList through an EvaluationTagAdapter, then attaches an EvaluationSubmitClickListener to
 * the submit button, passing it the tags, rating bar, remark field and layer. The label buffer
 * made here is shared only with that click listener, which fills it on submit.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.widget.EditText
import android.widget.TextView

import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.zhy.view.flowlayout.TagFlowLayout

import per.goweii.anylayer.AnyLayer

class EvaluationDialogVisibleListener(val activity: OrderDetailsActivity) : AnyLayer.OnVisibleChangeListener {

    override fun onShow(anyLayer: AnyLayer) {
        val flowLayout = anyLayer.getView<TagFlowLayout>(R.id.flowLayout)
        val tagAdapter = EvaluationTagAdapter(this, flowLayout, App.labelList)
        flowLayout.adapter = tagAdapter
        val remarkEdit = anyLayer.getView<EditText>(R.id.edit_remark)
        val submit = anyLayer.getView<TextView>(R.id.tv_submit)
        val label = StringBuilder()
        val ratingBar = anyLayer.getView<ProperRatingBar>(R.id.rating_bar)
        submit.setOnClickListener(
            EvaluationSubmitClickListener(
                this,
                flowLayout,
                label,
                ratingBar,
                anyLayer,
                remarkEdit
            )
        )
    }

    /**
     * Nothing is released here, because onShow rebinds the adapter and listener on every show.
     */
    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
