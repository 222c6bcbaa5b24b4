/*
 * Stores each position the wheel reports into a shared Ref.IntRef, which
 * TypePickerConfirmClickListener reads when the user confirms.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import com.contrarywind.listener.OnItemSelectedListener

import kotlin.jvm.internal.Ref

internal class TypePickerItemSelectedListener(
        private val index: Ref.IntRef
) : OnItemSelectedListener {
    override fun onItemSelected(i: Int) {
        index.element = i
    }
}
