/*
 * When the medium picker layer shows, fills its list with a MultiSelectAdapter over the activity's
 * mediumList. It hands that same adapter to the confirm button so the button reads the selections
 * made in this showing.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.valtabex.android.tutuyou.MultiSelectAdapter
import com.valtabex.android.tutuyou.R

import per.goweii.anylayer.AnyLayer

class MediumPickerVisibleListener(val activity: NewCarActivity) : AnyLayer.OnVisibleChangeListener {

    override fun onShow(anyLayer: AnyLayer) {
        val recyclerView = anyLayer.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // A new adapter is built on each show, and the confirm listener below is bound to this
        // one.
        val adapter = MultiSelectAdapter(activity.mediumList)
        recyclerView.adapter = adapter
        anyLayer.getView<TextView>(R.id.determine)
            .setOnClickListener(MediumPickerConfirmClickListener(this, adapter,anyLayer))
    }

    override fun onDismiss(anyLayer: AnyLayer) { }

}
