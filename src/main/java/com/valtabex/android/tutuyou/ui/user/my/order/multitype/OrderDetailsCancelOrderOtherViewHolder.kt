/*
 * Caches the views of a cancelled-order details row, each found once by id when the holder is
 * created, so binding can reuse them without repeated lookups.
 */
package com.valtabex.android.tutuyou.ui.user.my.order.multitype

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.valtabex.android.tutuyou.R

import me.zhouzhuo.zzimagebox.ZzImageBox

import org.jetbrains.anko.find

//已取消
class OrderDetailsCancelOrderOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val createTime=itemView.find<TextView>(R.id.createTime)
    val orderNo=itemView.find<TextView>(R.id.orderNo)
    val cancel=itemView.find<TextView>(R.id.cancel)
    val cancelTime=itemView.find<TextView>(R.id.cancelTime)
    val result=itemView.find<TextView>(R.id.result)
    val imageBox=itemView.find<ZzImageBox>(R.id.imageBox)


    /**
     * Containers for the result, cancel-reason and image sections, kept separately so a binder can
     * show or hide a whole section at once.
     */
    val resultLayout=itemView.find<ConstraintLayout>(R.id.resultLayout)
    val cancelReasonLayout=itemView.find<ConstraintLayout>(R.id.cancelReasonLayout)
    val imageBoxLayout=itemView.find<ConstraintLayout>(R.id.imageBoxLayout)

}
