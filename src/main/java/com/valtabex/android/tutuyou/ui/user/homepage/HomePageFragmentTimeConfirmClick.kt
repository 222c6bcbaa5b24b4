/*
 * Confirms the four-wheel loading-time picker. It builds a date and HH:mm string from the day,
 * half-day, hour and minute wheels. If compareTwoTime against the current minute returns true, it
 * shows a toast and keeps the layer open. Otherwise it stores the string in loadingTime, shows a
 * weekday version in loadingTimeText and closes the layer.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.view.View
import android.widget.TextView
import com.valtabex.android.common.compareTwoTime
import com.valtabex.android.common.getDateOfDay
import com.valtabex.android.common.getTimeMinute
import com.valtabex.android.tutuyou.R
import com.contrarywind.view.WheelView
import org.jetbrains.anko.support.v4.toast
import per.goweii.anylayer.AnyLayer

internal class HomePageFragmentTimeConfirmClick(
    private val picker: HomePageFragmentTimePickerListener,
    private val wheelView2: WheelView,
    private val wheelView3: WheelView,
    private val wheelView1: WheelView,
    private val wheelView4: WheelView,
    private val anyLayer: AnyLayer
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Item 0 of wheelView2 gives ap = 1, and any other item gives ap = 0.
        val ap = if (wheelView2.currentItem == 0) 1 else 0
        // Afternoon selection shifts the hour by 12
        val hour = picker.fragment.options3[wheelView3.currentItem].toInt() + if (ap == 0) 12 else 0
        // Hours below 10 get a leading zero, so 9 becomes "09"; the minute string is used as
        // stored in options4. The date comes from options1Time, not the displayed options1.
        val dateTimeText = getDateOfDay(picker.fragment.options1Time[wheelView1.currentItem]) + " " +
                "${if (hour < 10) "0$hour" else "$hour"}:${picker.fragment.options4[wheelView4.currentItem]}"
        //用于显示加载时间
        val mDateTimeText =
            getDateOfDay(picker.fragment.options1Time[wheelView1.currentItem]) + " " + picker.fragment.options1Week[wheelView1.currentItem] + " " + "${if (hour < 10) "0$hour" else "$hour"}:${picker.fragment.options4[wheelView4.currentItem]}"

        // Only the weekday-free string is compared and saved to loadingTime.
        if (!compareTwoTime(dateTimeText, getTimeMinute())) {
            val loadingTimeText =
                picker.fragment.view!!.findViewById<TextView>(R.id.loadingTimeText)
            loadingTimeText.text = mDateTimeText
            picker.fragment.loadingTime = dateTimeText
            anyLayer.dismiss()
        } else {
            // The layer stays open so another time can be chosen.
            picker.fragment.toast("不能选择过去时间")
        }
    }
}
