/*
 * Lets the user pick one driver from a list handed in by the caller and returns the choice.
 * onCreate reads the "list" extra as a JSON array string, converts each element to
 * DriverListEntity with Gson and shows the results. Tapping a row sets RESULT_OK with the driver's
 * id and name added to the activity's own intent, then closes the activity.
 */
package com.valtabex.android.tutuyou.ui.driver.my.driver

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.DriverListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_my_driver.*

import org.json.JSONArray

/**
 * 选择司机：点击某个item返回司机的id和名称
 */
class SelectDriverActivity : BaseActionBarActivity(){

    private val adapter by lazy { Adapter() }
    private val list :MutableList<DriverListEntity> by lazy { ArrayList<DriverListEntity>() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_driver)
        setActionBarTitle("我的司机")
        initRecyclerView()

        // Text that is not a JSON array makes the constructor throw JSONException here, before
        // anything is shown.
        var jArray=JSONArray(intent.getStringExtra("list"))
        loge(intent.getStringExtra("list"))
        for (i in 0 until  jArray.length()){
            // Each object is turned back into a string so Gson can parse it; a new Gson instance
            // is made for every element.
            var driverListEntity =  Gson().fromJson<DriverListEntity>((jArray.getJSONObject(i)).toString(),DriverListEntity::class.java)
            list.add(driverListEntity)
        }
        adapter.setNewData(list)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        // i indexes adapter.data, which holds only the parsed drivers and not the footer; the
        // extras are written into the intent that started this activity.
        adapter.setOnItemClickListener { _, _, i ->
            setResult(Activity.RESULT_OK, intent.apply {
                putExtra("id",(adapter.data[i] as DriverListEntity).id)
                putExtra("name",(adapter.data[i] as DriverListEntity).name)
            })
            finish()
        }
    }



    inner class Adapter : BaseQuickAdapter<DriverListEntity, BaseViewHolder>(R.layout.item_driver_list, null) {
        override fun convert(helper: BaseViewHolder, item: DriverListEntity) {
            // The photo comes from image here, while the driver list reads headImage.
            item.image.loadImage(helper.getView(R.id.headImage))
            helper.setText(R.id.name, item.name)
                .setText(R.id.phone, item.phone)
        }
    }
}
