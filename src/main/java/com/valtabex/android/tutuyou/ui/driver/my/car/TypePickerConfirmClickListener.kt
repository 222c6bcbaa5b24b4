/*
 * Confirm button of the type picker. It reads the wheel position kept in the shared index and
 * writes typeList at that position into the activity's type view. It then closes the layer.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

import kotlin.jvm.internal.Ref

import per.goweii.anylayer.AnyLayer

internal class TypePickerConfirmClickListener(
    private val visibleListener: TypePickerVisibleListener,
    private val index: Ref.IntRef,
    private val anyLayer: AnyLayer
) : View.OnClickListener {

    override fun onClick(v: View) {
        val tv = visibleListener.activity.findViewById<TextView>(R.id.type)
        // index stays 0 until the wheel reports a change, so confirming without scrolling picks
        // typeList[0].
        tv.text = visibleListener.activity.typeList[index.element]
        anyLayer.dismiss()
    }

}
