/*
 * Looks up the reason and remark text views and the image box of a cut-lock details row once, for
 * CutLockDetailsBinder to fill on each bind.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

import me.zhouzhuo.zzimagebox.ZzImageBox

class CutLockDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val reason: TextView = itemView.findViewById(R.id.reason)

    val remark: TextView = itemView.findViewById(R.id.remark)
    val imageBox: ZzImageBox = itemView.findViewById(R.id.imageBox)


}
