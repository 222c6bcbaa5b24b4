/*
 * Lets the user pick a factory from a list filtered by a province, city and district and by a
 * search keyword. It returns the chosen factory's name and id to the caller as the activity
 * result. The starting area comes from a location fix, and the user can replace it with a
 * three-level picker. The picker's data is parsed on an io thread from the JSON that
 * ProvinceUtil.getJson returns. A new area, a search key press or clearing the search box each
 * call getData, which reloads the list and replaces the adapter's contents.
 */
package com.valtabex.android.tutuyou.ui.user.rentlock

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.valtabex.android.common.ProvinceEntity
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.ProvinceUtil
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.FactoryEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_factory_list.*
import org.json.JSONArray

class FactoryListActivity : BaseActivity() {

    /**
     * Parallel lists indexed by the picker's positions: options1Items[i] is province i's name,
     * options2Items[i][j] is its j-th city, and options3Items[i][j][k] is that city's k-th
     * district.
     */
    private val options1Items = ArrayList<String>()
    private val options2Items = ArrayList<MutableList<String>>()
    private val options3Items = ArrayList<MutableList<MutableList<String>>>()
    private val provinceList = ArrayList<ProvinceEntity>()

    /**
     * Query parameters sent to getFactoryList; they stay empty strings until the location callback
     * or the picker sets them.
     */
    private var city = ""
    private var province = ""
    private var region = ""
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_factory_list)
        setStatusBarDarkMode()
        initRecyclerView()
        back_layout.setOnClickListener {
            onBackPressed()
        }
        searchEdit.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {

                getData()
            }
            // Returning false reports the editor action as not consumed.
            false
        }
        searchClear.setOnClickListener {
            searchEdit.setText("")
            getData()
        }
        // The three positions index the parallel lists; for example (2, 0, 3) gives province 2's
        // name, its first city and that city's fourth district, shown separated by spaces.
        val citySelectPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            address.text =
                    provinceList[options1].name + " " + provinceList[options1].city[option2].name + " " + options3Items[options1][option2][options3]
            province = provinceList[options1].name
            city = provinceList[options1].city[option2].name
            region = options3Items[options1][option2][options3]
            getData()

        }).setCancelColor(resources.getColor(R.color.color333))
                .setSubmitColor(resources.getColor(R.color.red))
                .setTitleSize(14)
                .setSubCalSize(16)
                .setTitleText("选择所在地区")
                .build()

        //获取地址数据
        val disposable = Observable.create(ObservableOnSubscribe<List<ProvinceEntity>> { emitter ->
            val pro = ArrayList<ProvinceEntity>()
            // Any exception while reading or parsing the JSON is passed to onError instead of
            // emitting a partial list.
            try {
                val json = ProvinceUtil.getJson(this)
                val jsonArray = JSONArray(json)
                val count = jsonArray.length()
                for (i in 0 until count) {
                    val entity = Gson().fromJson(jsonArray.optJSONObject(i).toString(), ProvinceEntity::class.java)
                    pro.add(entity)
                }
                emitter.onNext(pro)
                emitter.onComplete()
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map {
            // The lists are filled here on an io thread, and the picker reads them only in
            // subscribe below, after the map step has run.
            options1Items.clear()
            provinceList.clear()
            provinceList.addAll(it)
            it.forEach { provinceBean -> //遍历省份
                options1Items.add(provinceBean.name)  //添加省份
                //该省的城市列表（第二级）
                val cityList = ArrayList<String>()//添加城市
                //该省的所有地区列表（第三级）
                val province_AreaList = ArrayList<MutableList<String>>() //存放该省的所有地区的列表
                provinceBean.city.forEach { cityBean ->
                    val city_AreaList = ArrayList<String>()//该城市的所有地区列表
                    cityList.add(cityBean.name)
                    // A city with no districts gets a single empty entry, so every (i, j) has at
                    // least one third-level item for the callback to index, and region then
                    // becomes an empty string.
                    if (cityBean.area.isNullOrEmpty()) {
                        city_AreaList.add("")
                    } else {
                        city_AreaList.addAll(cityBean.area)  //添加该城市所有地区数据
                    }
                    province_AreaList.add(city_AreaList)//添加该省所有地区数据
                }
                options2Items.add(cityList)
                options3Items.add(province_AreaList)
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The picker receives its options only once parsing finishes; if address is
                    // tapped earlier, it is shown without them.
                    citySelectPicker.setPicker(options1Items, options2Items, options3Items)
                }
        addDisposable(disposable)
        address.setOnClickListener {
            closeSoftKeyInput(this)
            citySelectPicker.show()
        }
        //定位
        location { aMapLocation ->
            city = aMapLocation?.city.toString()
            province = aMapLocation?.province.toString()
            region = aMapLocation?.district.toString()
            address.text = "${aMapLocation?.province} ${aMapLocation?.city} ${aMapLocation?.district}"
            getData()
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        // The result reuses the intent that launched this activity, adds the tapped factory's name
        // and id as extras, and closes the screen.
        adapter.setOnItemClickListener { _, _, position ->
            intent.putExtra("name", adapter.data[position].name)
            intent.putExtra("id", adapter.data[position].id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun getData() {
        // The loading indicator is hidden on both success and error; on error the current list is
        // left unchanged.
        loading(true)
        val disposable = ApiServiceClient.apiService
                .getFactoryList(city, province, region, searchEdit.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // setNewData replaces the whole list instead of appending to it.
                    adapter.setNewData(it.data.list)
                }, {
                    loading(false)
                })
        addDisposable(disposable)
    }

    inner class Adapter : BaseQuickAdapter<FactoryEntity, BaseViewHolder>(R.layout.item_factory_list, null) {
        override fun convert(helper: BaseViewHolder, item: FactoryEntity) {
            helper.setText(R.id.txtName, item.name)
            val line = helper.getView<View>(R.id.line)
            // Hides the divider on the last data row; the footer sits after the data, so with 5
            // items the row at position 4 has no line.
            line.visibility = if (helper.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
        }
    }
}
