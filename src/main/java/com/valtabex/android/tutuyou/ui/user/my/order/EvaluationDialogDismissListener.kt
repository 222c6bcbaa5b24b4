/*
 * Single shared click listener that dismisses whichever evaluation dialog layer delivered the
 * click.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import per.goweii.anylayer.AnyLayer

object EvaluationDialogDismissListener : AnyLayer.OnLayerClickListener {
    override fun onClick(dialog: AnyLayer, v: View) {
        dialog.dismiss()
    }
}
