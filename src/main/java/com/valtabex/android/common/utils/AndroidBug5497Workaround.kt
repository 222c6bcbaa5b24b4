package com.valtabex.android.common.utils

import android.app.Activity
import android.graphics.Rect
import android.widget.FrameLayout

/**
 * adjustResize does nothing for full-screen (status bar drawn over) activities: this shrinks the
 * content to the part of the window the keyboard leaves visible, and gives it back when the
 * keyboard closes.
 */
object AndroidBug5497Workaround {

    fun assistActivity(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val child = content.getChildAt(0) ?: return
        var usableHeightPrevious = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            child.getWindowVisibleDisplayFrame(visible)
            val usableHeightNow = visible.bottom
            if (usableHeightNow != usableHeightPrevious) {
                val fullHeight = child.rootView.height
                val params = child.layoutParams
                // More than a quarter of the window covered: the keyboard is up.
                params.height = if (fullHeight - usableHeightNow > fullHeight / 4) usableHeightNow else FrameLayout.LayoutParams.MATCH_PARENT
                child.requestLayout()
                usableHeightPrevious = usableHeightNow
            }
        }
    }
}
