/*
 * Shows a list of cars for the user to pick one. The caller passes a JSON array string in the
 * "list" extra, and each element is parsed with Gson into a CarListEntity, shown as an image and a
 * name. Tapping a row writes that car's id and name into the launching intent, returns it with
 * RESULT_OK and finishes.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.CarListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_my_car_list.*

import org.json.JSONArray

class SelectCarListActivity:BaseActionBarActivity() {
    /**
     * Filled once in onCreate and then handed to the adapter with setNewData.
     */
    private val list: MutableList<CarListEntity> by lazy { mutableListOf<CarListEntity>() }
    /**
     * Created on first use, which is in initRecyclerView before any data is loaded.
     */
    private val adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_car_list)
        setActionBarTitle("我的车辆")
        initRecyclerView()
        // The caller must supply "list" as a JSON array string; there is no fallback if it is
        // absent or malformed.
        val carListStr=intent.getStringExtra("list")
        val array = JSONArray(carListStr)
        for (i in 0 until array.length()){
            // Each element is turned back into text and parsed on its own, so an array of two
            // objects yields two entries in the same order.
            val carListEntity=Gson().fromJson(array.getJSONObject(i).toString(),CarListEntity::class.java)
            list.add(carListEntity)
        }
        adapter.setNewData(list)
    }
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The activity's own intent is reused as the result, so any extras it arrived with go back
        // together with id and name.
        adapter.setOnItemClickListener { _, _, position ->
            intent.putExtra("id",adapter.data[position].id)
            intent.putExtra("name",adapter.data[position].name)
            setResult(Activity.RESULT_OK,intent)
            finish()}

        // Added once at setup; it stays below the rows, including when the list is empty.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    /**
     * Binds each CarListEntity to an item_car_list row. It starts with no data, which setNewData
     * in onCreate supplies.
     */
    inner class Adapter : BaseQuickAdapter<CarListEntity, BaseViewHolder>(R.layout.item_car_list, null) {

        override fun convert(helper: BaseViewHolder, item: CarListEntity) {
            val image = item.image
            // The cast requires R.id.image in item_car_list to be an ImageView, or binding throws
            // ClassCastException.
            loadImage(image, helper.getView<View>(R.id.image) as ImageView)
            helper.setText(R.id.name,item.name)

        }

    }
}
