/*
 * Confirm button of the medium picker. It joins the adapter's selected entries with commas and
 * writes the result into the activity's goodsType text. It then closes the layer.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.MultiSelectAdapter
import com.valtabex.android.tutuyou.R

import per.goweii.anylayer.AnyLayer

internal class MediumPickerConfirmClickListener(
    private val visibleListener: MediumPickerVisibleListener,
    private val adapter: MultiSelectAdapter,
    private val anyLayer: AnyLayer
) : View.OnClickListener {

    override fun onClick(v: View) {
        val typeStr = StringBuilder()
        // A comma goes before every entry but the first, so selections A, B, C become "A,B,C". An
        // empty selection writes an empty string, clearing the field.
        for (i in 0 until adapter.selectedList.size) {
            if (i != 0) {
                typeStr.append(",")
            }
            typeStr.append(adapter.selectedList[i])
        }
        // Looked up on the activity rather than the layer, since goodsType is in the activity's
        // own view tree.
        val tv = visibleListener.activity.findViewById<TextView>(R.id.goodsType)
        tv.text = typeStr.toString()
        anyLayer.dismiss()
    }

}
