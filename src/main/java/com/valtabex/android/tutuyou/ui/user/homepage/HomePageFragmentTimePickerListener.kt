/*
 * Sets up the four-wheel time picker each time its layer is shown. Each wheel is made non-looping
 * and filled from the fragment's options1 to options4 lists. The third wheel then starts at item
 * 8. The determine button gets a confirm handler that receives all four wheels and reads their
 * indexes into the fragment's lists. Dismissal does no work.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView
import per.goweii.anylayer.AnyLayer

internal class HomePageFragmentTimePickerListener(val fragment: HomePageFragment) :
    AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {
        val wheelView1 = anyLayer.getView<WheelView>(R.id.wheelView1)
        val wheelView2 = anyLayer.getView<WheelView>(R.id.wheelView2)
        val wheelView3 = anyLayer.getView<WheelView>(R.id.wheelView3)
        val wheelView4 = anyLayer.getView<WheelView>(R.id.wheelView4)
        wheelView1.setCyclic(false)
        wheelView2.setCyclic(false)
        wheelView3.setCyclic(false)
        wheelView4.setCyclic(false)
        // wheelView1 shows options1, but the confirm handler reads options1Time and options1Week
        // at the same index, so those three lists must stay aligned.
        wheelView1.setAdapter(ArrayWheelAdapter(fragment.options1))
        wheelView2.setAdapter(ArrayWheelAdapter(fragment.options2))
        wheelView3.setAdapter(ArrayWheelAdapter(fragment.options3))
        // This is set after the adapter so the preset index applies to the loaded hour list.
        wheelView3.setCurrentItem(8)
        wheelView4.setAdapter(ArrayWheelAdapter(fragment.options4))
        val determine = anyLayer.getView<TextView>(R.id.determine)
        // The wheels are passed in the handler's constructor order (2, 3, 1, 4), not numeric
        // order; reordering them would mix up day, half-day, hour and minute.
        determine.setOnClickListener(
            HomePageFragmentTimeConfirmClick(
                this,
                wheelView2,
                wheelView3,
                wheelView1,
                wheelView4,
                anyLayer
            )
        )

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
