/*
 * Multitype binder that fills a lock order's pricing row, switching both labels and values between
 * package and non-package wording.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtabex.android.tutuyou.R
import me.drakeet.multitype.ItemViewBinder

class LockOrderAdvancePayBinder : ItemViewBinder<LockOrderAdvancePay, LockOrderAdvancePayHolder>() {
    override fun onBindViewHolder(holder: LockOrderAdvancePayHolder, item: LockOrderAdvancePay) {
        // isSetMeal == 1 shows the package name and end day; null or any other value shows the
        // price fields.
        if (item.lock.isSetMeal != null && item.lock.isSetMeal!! == 1) {
            holder.priceText.text = "租锁套餐"
            holder.price.text = item.lock.setMealName
            holder.timePriceText.text = "套餐到期"
            holder.timePrice.text = item.lock.endDay
        } else {
            holder.priceText.text = "预交费"
            holder.price.text = "￥" + item.lock.price
            holder.timePriceText.text = "计费单价"
            // The two fields are joined with nothing between them, e.g. timePrice 2 and unit "h"
            // give "2h".
            holder.timePrice.text = "${item.lock.timePrice}${item.lock.timePriceUnit}"
        }
        holder.installPrice.text = "${item.lock.installPrice}元/次"
        // Only lockMode has an empty-string fallback when null.
        holder.lockMode.text = item.lock.lockMode ?: ""
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LockOrderAdvancePayHolder {
        val root = inflater.inflate(R.layout.item_lock_order_advance_pay, parent, false)
        return LockOrderAdvancePayHolder(root)
    }
}
