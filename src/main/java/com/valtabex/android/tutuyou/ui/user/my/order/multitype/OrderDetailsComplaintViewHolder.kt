/*
 * Holds a complaint row's root view and keeps no child view references.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View

class OrderDetailsComplaintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
