/*
 * Builds the medium multi-select list each time its layer is shown: a vertical list over
 * activity.mediumList and a confirm button that copies the chosen entries into the form.
 */
package com.valtabex.android.tutuyou.ui.login.driver

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.valtabex.android.tutuyou.MultiSelectAdapter
import com.valtabex.android.tutuyou.R

import per.goweii.anylayer.AnyLayer

class MediumPickerOnVisibleChangeListener(private val activity: DriverCertificationActivity) : AnyLayer.OnVisibleChangeListener {
    override fun onDismiss(anyLayer: AnyLayer) {}
    override fun onShow(anyLayer: AnyLayer) {
        val recyclerView = anyLayer.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // A new adapter is created on every show, so the confirm listener always reads the
        // selection from the adapter now on screen.
        val multiSelectAdapter = MultiSelectAdapter(activity.mediumList)
        recyclerView.adapter = multiSelectAdapter
        val determine = anyLayer.getView<TextView>(R.id.determine)
        // The adapter and layer are handed over so the confirm tap can read adapter.selectedList
        // and close this layer.
        determine.setOnClickListener(MediumPickerSelectClickListener(activity, multiSelectAdapter, anyLayer))
    }
}
