/*
 * List adapter that shows strings with a check icon and toggles each item's membership in
 * selectedList on click, redrawing all rows.
 */
package com.valtabex.android.tutuyou

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MultiSelectAdapter(val list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_multi_select_layout, list) {
    val selectedList = mutableListOf<String>()
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.icon).visibility =
            if (selectedList.contains(item)) View.VISIBLE else View.GONE
        helper.setText(R.id.text, item)
        // Matching is by string equality, so duplicate entries in list select and deselect
        // together.
        helper.itemView.setOnClickListener {
            if (selectedList.contains(item)) {
                selectedList.remove(item)
            } else {
                selectedList.add(item)
            }
            // Rebinds every row so convert resets the icon visibility.
            notifyDataSetChanged()
        }
    }

}
