/*
 * Holds the views of one appeal-record row, looked up once by id when the holder is created. Each
 * lookup must find a view of the matching type in the inflated row layout.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valtabex.android.tutuyou.R
import me.zhouzhuo.zzimagebox.ZzImageBox

class OrderAppealDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * Looked up but not written by OrderAppealDetailsBinder, which puts the status text into `state`
   * instead.
   */
  val status:TextView= itemView.findViewById(R.id.status)
  val type:TextView= itemView.findViewById(R.id.type)
  val time:TextView= itemView.findViewById(R.id.time)
  val reason:TextView= itemView.findViewById(R.id.reason)
  val state:TextView= itemView.findViewById(R.id.state)
  val content:TextView= itemView.findViewById(R.id.content)
  val imageBox: ZzImageBox = itemView.findViewById(R.id.imageBox)
  val supplementLayout:ConstraintLayout= itemView.findViewById(R.id.supplementLayout)
}
