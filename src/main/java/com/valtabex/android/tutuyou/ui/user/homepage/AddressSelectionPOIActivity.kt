/*
 * Searches AMap points of interest around the coordinates and city passed in the launching intent,
 * filters them by the text in the search box, and lists them page by page. Any edit to the search
 * box, and any pull-to-refresh, calls onRefresh, which clears the list and restarts getData from
 * page one. Load-more calls getData for the next page. Each search takes a new id from searchId,
 * and only the reply to the latest search reaches onPoiSearched, which appends the results or
 * rolls the page back on failure. Tapping a result returns its latitude and longitude with
 * RESULT_OK, while tapping the header closes without setting a result.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_address_selection_poi.*
import kotlinx.android.synthetic.main.head_address_selection_poi.view.*
import kotlinx.android.synthetic.main.list_empty_layout.view.*

class AddressSelectionPOIActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    private val adapter by lazy { Adapter() }
    // Holds the last page number requested. getData increments it before querying, so the first
    // request after onRefresh asks for page 1.
    private var page = 0
    // Incremented for every search. A reply whose captured id no longer matches this value is
    // dropped.
    private var searchId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_selection_poi)
        setStatusBarDarkMode()
        cityText.text = intent.getStringExtra("cityName")
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Every keystroke restarts the search from page one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onRefresh()
            }

        })
        initRecyclerView()
        onRefresh()
    }
    // Turns off load-more and empties the list before fetching, so stale pages are not shown under
    // the new query. stopRefresh turns load-more back on.
    private fun onRefresh() {
        page = 0
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        val headerView = View.inflate(this, R.layout.head_address_selection_poi, null)
        headerView.name.text = intent.getStringExtra("name")
        headerView.address.text = intent.getStringExtra("street")
        headerView.setOnClickListener {
            finish()
        }
        adapter.setHeaderView(headerView)
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener({
            getData()
        }, recyclerView)
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // Writes lat and lon onto the same intent that launched the activity and hands it back to
        // the caller as the result.
        adapter.setOnItemClickListener { _ ,_, position ->
            intent.putExtra("lat", adapter.data[position].latLonPoint.latitude)
            intent.putExtra("lon", adapter.data[position].latLonPoint.longitude)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        emptyView.text.text = "暂无地区"
        adapter.emptyView = emptyView
        val footerView = View.inflate(this, R.layout.empty_foot_layout, null)
        adapter.addFooterView(footerView)
    }

    inner class Adapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_address_selection_poi, null) {
        override fun convert(helper: BaseViewHolder, item: PoiItem) {
            helper.setText(R.id.name, item.title)
            helper.setText(R.id.address, item.snippet)
        }

    }
    /**
     * POI 信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS){
            // Results are appended, not replaced, so pages accumulate until onRefresh clears the
            // list. A failed search stops the refresh indicator and lets load-more retry the page.
            adapter.addData(result.pois)
            stopRefresh()
            // A short page means there are no more results. With a pageSize of 20, a reply of 13
            // items ends paging, while a full 20 leaves load-more on.
            if (result.pois.size < result.query.pageSize) adapter.loadMoreEnd(false)
        } else {
            // Undoes the increment from getData, so the next load-more asks for the same page
            // again.
            page--
            stopRefresh()
            adapter.loadMoreFail()
        }
    }

    /**
     *  POI 信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
    }

    private fun getData(){
        page++
        val query = PoiSearch.Query(searchEdit.text.toString(), "商务住宅", intent.getStringExtra("cityName"))
        query.pageSize = 20
        query.pageNum = page
        val poiSearch = PoiSearch(this, query)
        // Limits the search to 100000 metres (100 km) around the passed-in point. Missing lat or
        // lon extras default to 0.0.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lon", 0.0)), 100000)
        val id = ++searchId
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Fast typing starts several overlapping searches, so this check lets only the
                // newest reply change the list.
                if (id == searchId) this@AddressSelectionPOIActivity.onPoiSearched(result, rCode)
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }

    // Runs after each reply, whether it succeeded or failed. It ends the pull indicator and the
    // loading dialog, and re-enables the load-more that onRefresh disabled.
    private fun stopRefresh(){
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this, false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }
}
