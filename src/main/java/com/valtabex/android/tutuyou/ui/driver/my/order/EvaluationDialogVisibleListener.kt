/*
 * When the evaluation layer is shown, this fills its tag flow layout with the shared label list
 * and wires up the submit button. On submit, the selected tag positions are mapped back to label
 * texts and joined into one comma-terminated string. That string, the remark text and the star
 * rating go to the activity's submitEvaluation. A zero rating only shows a toast and leaves the
 * layer open.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.toast
import per.goweii.anylayer.AnyLayer

class EvaluationDialogVisibleListener(private val activity: DriverOrderDetailsActivity) :
    AnyLayer.OnVisibleChangeListener {
    override fun onDismiss(anyLayer: AnyLayer) {
    }

    override fun onShow(anyLayer: AnyLayer) {
        //标签
        val flowLayout = anyLayer.getView<TagFlowLayout>(R.id.flowLayout);
        // Each tag is a new TextView inflated against flowLayout for its layout params, without
        // being attached to it.
        flowLayout.adapter = object : TagAdapter<String>(App.labelList) {
            override fun getView(parent: FlowLayout, position: Int, name: String): View {
                val labelView =
                    activity.layoutInflater.inflate(
                        R.layout.complete_evaluation_text,
                        flowLayout,
                        false
                    ) as TextView
                labelView.text = name
                return labelView
            }
        }
        val remarkEdit = anyLayer.getView<EditText>(R.id.remark)
        val submitView = anyLayer.getView<TextView>(R.id.tv_submit)
        val label = StringBuilder("")
        val ratingBar = anyLayer.getView<ProperRatingBar>(R.id.rating_bar)
        submitView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // rebuild the label list on every submit attempt
                label.setLength(0)
                // Every selected position adds a trailing comma, so positions 0 and 2 over labels
                // A, B, C give "A,C,". No selection gives an empty string.
                flowLayout.selectedList.forEach {
                    label.append(App.labelList[it] + ",")
                }
                if (ratingBar.rating > 0) {
                    anyLayer.dismiss()
                    activity.submitEvaluation(
                        remarkEdit.text.toString(),
                        label.toString(),
                        ratingBar.rating
                    )
                } else {
                    activity.toast("请评级至少为1星")
                }
            }

        })
    }
}
