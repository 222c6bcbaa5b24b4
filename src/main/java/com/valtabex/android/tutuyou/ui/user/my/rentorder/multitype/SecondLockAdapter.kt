/*
 * Renders rows of four sub-lock labels through a BaseQuickAdapter. Each list item is itself a list
 * of SubLockStatusListVo. convert writes the names of its first four entries into TextViews t1 to
 * t4 of item_second_lock. Each label's color comes from its own entry's type, and every label is
 * set on every bind.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

import android.widget.TextView
import com.valtabex.android.tutuyou.R
import com.valtabex.tutuyou.core.vo.SubLockStatusListVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.textColor

class SecondLockAdapter(list: List<List<SubLockStatusListVo>>)
    : BaseQuickAdapter<List<SubLockStatusListVo>, BaseViewHolder>(R.layout.item_second_lock, list) {
    /**
     * Each inner list must hold at least four entries, or the index reads throw
     * IndexOutOfBoundsException, and entries past the fourth are ignored. For example, types [1,
     * 0, 2, 1] give second_lock_open to t1 and t4 and color28 to t2 and t3.
     */
    override fun convert(helper: BaseViewHolder, item: List<SubLockStatusListVo>) {
        val t1 = helper.getView<TextView>(R.id.t1)
        val color1 = if (item[0].type == 1) {
            helper.itemView.context.resources.getColor(R.color.second_lock_open)
        } else {
            helper.itemView.context.resources.getColor(R.color.color28)
        }
        t1.textColor = color1
        t1.text = item[0].name
        val t2 = helper.getView<TextView>(R.id.t2)
        val color2 = if (item[1].type == 1) {
            helper.itemView.context.resources.getColor(R.color.second_lock_open)
        } else {
            helper.itemView.context.resources.getColor(R.color.color28)
        }
        t2.textColor = color2
        t2.text = item[1].name
        val t3 = helper.getView<TextView>(R.id.t3)
        val color3 = if (item[2].type == 1) {
            helper.itemView.context.resources.getColor(R.color.second_lock_open)
        } else {
            helper.itemView.context.resources.getColor(R.color.color28)
        }
        t3.textColor = color3
        t3.text = item[2].name
        val t4 = helper.getView<TextView>(R.id.t4)
        val color4 = if (item[3].type == 1) {
            helper.itemView.context.resources.getColor(R.color.second_lock_open)
        } else {
            helper.itemView.context.resources.getColor(R.color.color28)
        }
        t4.textColor = color4
        t4.text = item[3].name
    }
}
