/*
 * Confirm handler for the medium wheel: it copies the selected mediumList entry into the
 * fragment's medium, shows it in mediumText and closes the layer.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView
import per.goweii.anylayer.AnyLayer

internal class HomePageFragmentMediumConfirmClick(
    private val picker: HomePageFragmentMediumPickerListener,
    private val wheelView1: WheelView,
    private val anyLayer: AnyLayer
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The index lines up with mediumList because the wheel's adapter was built from that same
        // list.
        picker.fragment.medium = picker.fragment.mediumList[wheelView1.currentItem]
        // The fragment's view must still exist; !! throws otherwise.
        val mediumText = picker.fragment.view!!.findViewById<TextView>(R.id.mediumText)
        mediumText.text = picker.fragment.medium
        anyLayer.dismiss()
    }
}
