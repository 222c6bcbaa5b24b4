/*
 * Sets up the order evaluation dialog each time its layer is shown. A tag flow layout is filled
 * from App.labelList. Pressing OK collects the selected tags, the typed content and the star
 * rating, then passes them through the fragment to submitEvaluation for the order id. Submission
 * needs a rating above zero; otherwise the dialog stays open and a toast asks for at least one
 * star.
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
import org.jetbrains.anko.support.v4.toast
import per.goweii.anylayer.AnyLayer

class EvaluationDialogListener(private val fragment: DriverOrderFragment, private val id: Long) : AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {
        val gestureLayout = anyLayer.getView<TagFlowLayout>(R.id.flowLayout)
        gestureLayout.adapter = object : TagAdapter<String>(App.labelList) {
            override fun getView(parent: FlowLayout, position: Int, mBean: String): View {
                val view = fragment.layoutInflater.inflate(R.layout.complete_evaluation_text, gestureLayout, false) as TextView
                view.text = mBean
                return view
            }
        }
        val etContent = anyLayer.getView<EditText>(R.id.et_content)
        val tvOk = anyLayer.getView<TextView>(R.id.tv_ok)
        val tagBuilder = StringBuilder()
        val ratingBar = anyLayer.getView<ProperRatingBar>(R.id.rating_bar)
        tvOk.setOnClickListener {
            // Cleared on each OK press so repeated taps don't keep tags from earlier attempts.
            tagBuilder.setLength(0)
            for (integer in gestureLayout.selectedList) {
                // Selected positions index into App.labelList and each tag gets a trailing comma,
                // so selecting A and B yields "A,B,".
                tagBuilder.append(App.labelList[integer] + ",")
            }
            if (ratingBar.rating > 0) {
                // The dialog is dismissed before the submission call.
                anyLayer.dismiss()
                fragment.submitEvaluation(id, etContent.text.toString(), tagBuilder.toString(), ratingBar.rating)
            } else {
                fragment.toast("请评级至少为1星")
            }

        }
    }

    override fun onDismiss(anyLayer: AnyLayer) {
    }

}
