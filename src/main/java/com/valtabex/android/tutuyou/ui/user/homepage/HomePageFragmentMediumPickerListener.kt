/*
 * Sets up the medium picker each time its layer is shown. It makes wheelView1 a non-looping wheel
 * over the fragment's mediumList. It then binds the determine button to a confirm handler that
 * reads the wheel's current item. Dismissal does no work.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView
import per.goweii.anylayer.AnyLayer

internal class HomePageFragmentMediumPickerListener(val fragment: HomePageFragment) :
    AnyLayer.OnVisibleChangeListener {
    override fun onShow(anyLayer: AnyLayer) {
        val wheelView1 = anyLayer.getView<WheelView>(R.id.wheelView1)
        wheelView1.setCyclic(false)
        // The adapter is rebuilt on every show, so changes to mediumList appear the next time the
        // layer opens.
        wheelView1.setAdapter(ArrayWheelAdapter(fragment.mediumList))
        val determine = anyLayer.getView<TextView>(R.id.determine)
        // The handler gets this listener to reach the fragment, plus the wheel and layer it reads
        // and closes.
        determine.setOnClickListener(
            HomePageFragmentMediumConfirmClick(
                this,
                wheelView1,
                anyLayer
            )
        )

    }

    override fun onDismiss(anyLayer: AnyLayer) {

    }
}
