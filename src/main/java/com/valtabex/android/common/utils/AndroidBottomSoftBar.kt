package com.valtabex.android.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Keeps the view's content above the navigation bar: its bottom padding follows the part of the
 * window that the bar (or the keyboard) covers.
 */
object AndroidBottomSoftBar {

    fun assistActivity(view: View, activity: Activity?) {
        val decorView = activity?.window?.decorView ?: return
        val basePadding = view.paddingBottom
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val covered = Math.max(0, decorView.rootView.height - visible.bottom)
            if (view.paddingBottom != basePadding + covered) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, basePadding + covered)
            }
        }
    }
}
