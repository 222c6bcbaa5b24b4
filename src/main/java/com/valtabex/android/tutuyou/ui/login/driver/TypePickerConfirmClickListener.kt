/*
 * On confirm, shows the type entry at the wheel's last selected position in the activity's type
 * field, then closes the picker layer.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

import kotlin.jvm.internal.Ref

import per.goweii.anylayer.AnyLayer

internal class TypePickerConfirmClickListener(private val activity: DriverCertificationActivity, private val index: Ref.IntRef, private val anyLayer: AnyLayer) : View.OnClickListener {
    override fun onClick(v: View) {
        val username = activity.findViewById<TextView>(R.id.type)
        // The index is shared with TypePickerItemSelectedListener and stays 0 until the wheel
        // reports a selection, so this shows typeList[0].
        username.text = activity.typeList[index.element]
        anyLayer.dismiss()
    }
}
