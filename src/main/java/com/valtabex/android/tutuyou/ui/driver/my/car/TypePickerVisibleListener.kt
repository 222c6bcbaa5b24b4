/*
 * When the type picker layer shows, sets up a wheel over the activity's typeList. It links the
 * wheel to the confirm button through one IntRef: the selection listener writes the position and
 * the confirm listener reads it.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView

import kotlin.jvm.internal.Ref

import per.goweii.anylayer.AnyLayer

class TypePickerVisibleListener(val activity: NewCarActivity) : AnyLayer.OnVisibleChangeListener {

    override fun onShow(anyLayer: AnyLayer) {
        // A fresh holder set to 0 on every show, so a position from an earlier showing does not
        // carry over.
        val index = Ref.IntRef()
        index.element = 0

        val wheelView1 = anyLayer.getView<WheelView>(R.id.wheelView1)
        // Non-cyclic, so scrolling stops at the first and last type instead of wrapping around.
        wheelView1.isCyclic = false
        wheelView1.adapter = ArrayWheelAdapter(activity.typeList)
        wheelView1.setOnItemSelectedListener(TypePickerItemSelectedListener(index))

        anyLayer.getView<TextView>(R.id.determine)
            .setOnClickListener(TypePickerConfirmClickListener(this, index,anyLayer))
    }

    override fun onDismiss(anyLayer: AnyLayer) { }

}
