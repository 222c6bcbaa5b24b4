/*
 * View holder that looks up its text view once at construction, so each bind only has to set text.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R

class LockHintHolder : RecyclerView.ViewHolder {
    val text: TextView

    constructor(itemView: View) : super(itemView) {
        text = itemView.findViewById(R.id.text)
    }
}
