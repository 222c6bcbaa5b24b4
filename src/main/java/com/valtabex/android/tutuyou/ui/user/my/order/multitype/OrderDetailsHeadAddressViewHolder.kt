/*
 * Holds the views of the head-address row, found by id once when the holder is built, so binds do
 * not search the hierarchy again. Each property needs its id in item_user_order_head_address. The
 * properties are non-null, so a missing id fails when the holder is constructed.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.R
import de.hdodenhof.circleimageview.CircleImageView

class OrderDetailsHeadAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val headImage: CircleImageView = itemView.findViewById(R.id.headImage)
  val carNumber: TextView = itemView.findViewById(R.id.carNumber)
  /**
   * A LinearLayout used as the tap target; the binder puts the dialing listener on it.
   */
  val callPhone: LinearLayout = itemView.findViewById(R.id.callPhone)

  val startName: TextView = itemView.findViewById(R.id.startName)
  val startContact: TextView = itemView.findViewById(R.id.startContact)
  val endName: TextView = itemView.findViewById(R.id.endName)
  val endContact: TextView = itemView.findViewById(R.id.endContact)
  /**
   * Looked up by R.id.distance, not by an id matching the property name.
   */
  val transportMileage: TextView = itemView.findViewById(R.id.distance)
  val lookMap: TextView = itemView.findViewById(R.id.lookMap)

  val loadOilTime: TextView = itemView.findViewById(R.id.loadOilTime)
  val mediumType: TextView = itemView.findViewById(R.id.mediumType)
  val weight: TextView = itemView.findViewById(R.id.weight)
  val deposit: TextView = itemView.findViewById(R.id.deposit)
  val lock: TextView = itemView.findViewById(R.id.lock)
  val remark: TextView = itemView.findViewById(R.id.remark)
  val driverPrice: TextView = itemView.findViewById(R.id.driverPrice)

  /**
   * Shows the driver's star value, or 0 when it is null.
   */
  val ratingBar: ProperRatingBar = itemView.findViewById(R.id.ratingBar)
}
