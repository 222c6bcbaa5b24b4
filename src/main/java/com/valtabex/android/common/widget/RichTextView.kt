package com.valtabex.android.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

/**
 * A TextView that shows an HTML message body, with its links clickable.
 */
class RichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setHtml(html: String?) {
        text = Html.fromHtml(html ?: "")
        movementMethod = LinkMovementMethod.getInstance()
    }
}
