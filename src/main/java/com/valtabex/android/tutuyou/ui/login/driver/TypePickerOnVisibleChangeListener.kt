/*
 * Builds the type wheel each time its layer is shown: the wheel lists activity.typeList, its
 * selection goes into a shared index, and the confirm button reads that index.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView

import kotlin.jvm.internal.Ref

import per.goweii.anylayer.AnyLayer

class TypePickerOnVisibleChangeListener(private val activity: DriverCertificationActivity) : AnyLayer.OnVisibleChangeListener {
    override fun onDismiss(anyLayer: AnyLayer) {}
    override fun onShow(anyLayer: AnyLayer) {
        // A fresh holder per show resets the choice; starting at 0 means confirming without
        // scrolling picks typeList[0].
        val index = Ref.IntRef()
        index.element = 0
        val wheelView = anyLayer.getView<WheelView>(R.id.wheelView1)
        // With cyclic turned off, the wheel stops at its first and last entries instead of
        // wrapping around.
        wheelView.isCyclic = false
        wheelView.adapter = ArrayWheelAdapter(activity.typeList)
        wheelView.setOnItemSelectedListener(TypePickerItemSelectedListener(index))
        anyLayer.getView<TextView>(R.id.determine).setOnClickListener(TypePickerConfirmClickListener(activity, index, anyLayer))
    }
}
