/*
 * Binds a LockOrderLockHead item into the lock summary row: serial number, alarm count, rental
 * time, spend and shop address. onCreateViewHolder inflates item_lock_order_lock_head into a
 * LockOrderLockHeadHolder. onBindViewHolder sets visibility from isSetMeal and status, fills the
 * text from item.lock, and wires the lock-log and alarm-record buttons to open LockLogActivity and
 * AlarmRecordActivity.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.user.my.rentorder.AlarmRecordActivity
import com.valtabex.android.tutuyou.ui.user.my.rentorder.LockLogActivity
import com.valtabex.tutuyou.core.enums.LockOrderStatus
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.startActivity

class LockOrderLockHeadBinder: ItemViewBinder<LockOrderLockHead, LockOrderLockHeadHolder>(){
    override fun onCreateViewHolder( inflater: LayoutInflater,
                                     parent: ViewGroup): LockOrderLockHeadHolder {
        val itemView = inflater.inflate(
            R.layout.item_lock_order_lock_head, parent, false)
        return LockOrderLockHeadHolder(itemView)

    }

    override fun onBindViewHolder( holder: LockOrderLockHeadHolder, item: LockOrderLockHead) {
        // Every visibility is set in both branches, so a reused holder never keeps the other
        // mode's state. useTime becomes INVISIBLE rather than GONE here, so it still takes up its
        // space.
        if(item.lock.isSetMeal==1){
            holder.spendPriceLayout.visibility=View.VISIBLE
            holder.useTime.visibility=View.VISIBLE
            holder.spendIcon.visibility=View.GONE
            holder.spendPrice.text=item.lock.endDay?:""
        }else{
            holder.spendPriceLayout.visibility=View.GONE
            holder.useTime.visibility=View.INVISIBLE
            holder.spendIcon.visibility=View.VISIBLE
            holder.spendPrice.text="￥${item.lock.spendPrice?:""}"
        }
        // The address row appears only for the TUIZUZHONG status.
        if(item.lock.status== LockOrderStatus.TUIZUZHONG){
            holder.addressLayout.visibility= View.VISIBLE
        }else{
            holder.addressLayout.visibility=View.GONE
        }
        holder.shopAddress.text = item.lock.carDetailVo?.address?:""
        holder.sn.text=item.lock.sn?:""
        holder.alarmCount.text="${item.lock.alarmCount}次"
        holder.useTime.text="已租用${item.lock.useTime?:""}"
        // Both screens get the same extras, under keys "sn" and "id", taken from the item bound to
        // this holder.
        holder.lockLog.setOnClickListener {
            holder.itemView.context.startActivity<LockLogActivity>(
                "sn" to item.lock.sn,
                "id" to item.lock.id
            )
        }
        holder.alarmRecord.setOnClickListener {
            holder.itemView.context.startActivity<AlarmRecordActivity>(
                "sn" to item.lock.sn,
                "id" to item.lock.id
            )
        }
    }
}
