/*
 * Multitype binder that inflates item_lock_hint rows and writes one of two fixed messages into the
 * holder's text view, chosen by LockHint.type.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class LockHintBinder:ItemViewBinder<LockHint, LockHintHolder>(){
    override fun onBindViewHolder(holder: LockHintHolder, item: LockHint) {
        // Any type other than 1 or 2 sets no text, leaving whatever the reused view already shows.
        when(item.type){
            1 -> {
                holder.text.text="租锁套餐已到期，锁控功能已被关闭，请及时申请退锁以保障顺利的发布租锁订单"
            }
            2 -> {
                holder.text.text="租锁费用超过预缴费，锁控功能已被关闭，请及时申请退锁以保障顺利的发布租锁订单"
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockHintHolder {
        val root = inflater.inflate(R.layout.item_lock_hint, parent, false)
        return LockHintHolder(root)
    }
}
