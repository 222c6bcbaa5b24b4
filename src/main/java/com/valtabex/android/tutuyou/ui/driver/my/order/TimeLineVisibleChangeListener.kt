/*
 * Fills the time-line dialog when it appears by flattening the grouped response into one row list
 * and binding it to the dialog's RecyclerView through the activity's TimeLineAdapter.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.NameEntity
import com.valtabex.android.tutuyou.api.NameListEntity
import com.valtabex.android.tutuyou.api.TimeLineEntity
import per.goweii.anylayer.AnyLayer

    class TimeLineVisibleChangeListener(
        val outer: TimeLineConsumer,
        val t: BaseResultEntity<List<NameListEntity<NameEntity>>>
    ) :
        AnyLayer.OnVisibleChangeListener {
        override fun onShow(anyLayer: AnyLayer) {
            // The RecyclerView is looked up from the shown layer, so this runs on every show.
            val recyclerView = anyLayer.getView<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(outer.activity)
            // Each group adds a row flagged true with the group name, then one row per entry;
            // groups A with 2 entries and B with 1 give 5 rows: A, a1, a2, B, b1.
            val dataList = ArrayList<TimeLineEntity>()
            t.data.forEach {
                dataList.add(TimeLineEntity(true, it.name))
                it.list.forEach {
                    dataList.add(TimeLineEntity(it))
                }
            }
            // An empty data list still binds an adapter, with zero rows.
            recyclerView.adapter = outer.activity.TimeLineAdapter(dataList)
        }

        override fun onDismiss(anyLayer: AnyLayer) {
        }
    }
