/*
 * On confirm, joins the adapter's selected entries with commas, writes them into the activity's
 * goodsType field, and dismisses the picker layer.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.MultiSelectAdapter
import com.valtabex.android.tutuyou.R

import per.goweii.anylayer.AnyLayer

internal class MediumPickerSelectClickListener(private val activity: DriverCertificationActivity, private val adapter: MultiSelectAdapter, private val anyLayer: AnyLayer) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = StringBuilder()
        // For selectedList ["a", "b", "c"] the loop builds "a,b,c"; an empty selection yields ""
        // and clears the field.
        for (i in 0 until adapter.selectedList.size) {
            if (i != 0) builder.append(",")
            builder.append(adapter.selectedList[i])
        }
        val styles = activity.findViewById<TextView>(R.id.goodsType)
        styles.text = builder.toString()
        anyLayer.dismiss()
    }
}
