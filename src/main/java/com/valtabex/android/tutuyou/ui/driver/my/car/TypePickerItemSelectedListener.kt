/*
 * Copies each position the wheel reports into the shared IntRef, which
 * TypePickerConfirmClickListener reads on confirm.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import com.contrarywind.listener.OnItemSelectedListener

import kotlin.jvm.internal.Ref

internal class TypePickerItemSelectedListener(
    private val index: Ref.IntRef
) : OnItemSelectedListener{

    override fun onItemSelected(index: Int) {
        this.index.element = index
    }
}
