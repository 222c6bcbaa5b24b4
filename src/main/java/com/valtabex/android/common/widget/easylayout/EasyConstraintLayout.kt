package com.valtabex.android.common.widget.easylayout

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet

/**
 * A ConstraintLayout used as a clickable card or hint block in the layouts.
 */
class EasyConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr)
