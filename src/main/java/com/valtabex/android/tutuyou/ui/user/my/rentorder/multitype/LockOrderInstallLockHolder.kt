/*
 * Holds the views of one install-info row, looked up by id once when the holder is created. The
 * binder can then fill them on each bind without searching the view tree again, but every id must
 * exist in the inflated layout.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import me.zhouzhuo.zzimagebox.ZzImageBox

class LockOrderInstallLockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val address: TextView = itemView.findViewById(R.id.address)
    val shopName: TextView = itemView.findViewById(R.id.shopName)
    val installName: TextView = itemView.findViewById(R.id.installName)
    val installPhone: TextView = itemView.findViewById(R.id.installPhone)
    val imageBox: ZzImageBox = itemView.findViewById(R.id.imageBox)
    val addressLayout: ConstraintLayout = itemView.findViewById(R.id.addressLayout)
}
