/*
 * Lets the user pick a POI from an AMap keyword search around Constant.LOCATION and return it to
 * the calling activity. Typing, pull-to-refresh and onResume all go through onRefresh, which
 * empties the list and requests page 1. Scrolling near the end of the list asks getData for the
 * next page. Results reach onPoiSearched and are appended only if they belong to the latest
 * request, which searchSeq tracks. The refresh spinner also acts as the in-flight flag: getData
 * turns it on, stopRefresh turns it off 800 ms after a result arrives, and the scroll listener
 * loads nothing while it shows.
 */
package com.valtabex.android.common.location

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valtabex.android.common.Constant
import com.valtabex.android.common.R
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.loge
import com.valtabex.android.common.utils.SystemBarHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_community_select.*

class CommunitySelectActivity : BaseActivity(), PoiSearch.OnPoiSearchListener,
    SwipeRefreshLayout.OnRefreshListener{


    // While true, the next near-bottom scroll clears this flag instead of loading a page.
    private var mIsFirstTouchedBottom = false
    // Holds the page number of the last request. It is 0 after a reset and is incremented before
    // each query, so the first query asks for page 1.
    private var page = 0
    // Incremented once per request. A callback is handled only if its captured number still equals
    // this value.
    private var searchSeq = 0
    private val list = mutableListOf<PoiItem>()
    private val adapter= CommunityAdapter(list)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_select)
        setStatusBarDarkMode()
        // Every edit restarts the search from page 1 with the new text.
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onRefresh()
            }
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        initActionBar()
        initRefreshLayout()
        initRecycler()
    }



    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
        loge("小区搜索: rCode: $rCode")
    }

    // Each page's results are appended to the adapter's data; a null result changes nothing.
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        loge("小区搜索: rCode: $rCode")
        if(result!=null){
            adapter.addData(result.pois)
            recycler.requestLayout()
        }
        stopRefresh()
    }




    private fun initActionBar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        SystemBarHelper.immersiveStatusBar(this, 0f)
        SystemBarHelper.setHeightAndPadding(this, toolbar)
        SystemBarHelper.setStatusBarDarkMode(this)
        cancel.setOnClickListener {
            onBackPressed()
        }
    }

    // This also performs the first load, because onCreate starts no search itself.
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun initRefreshLayout() {
        refreshLayout?.measure(View.MEASURED_SIZE_MASK, 16)
        refreshLayout?.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        refreshLayout?.setOnRefreshListener(this@CommunitySelectActivity)
    }



    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(this@CommunitySelectActivity)
        recycler!!.layoutManager = layoutManager
        recycler!!.adapter =adapter
        recycler!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page when the last visible row comes within 10 of the end. For
                // example, with 20 items, row 11 being visible triggers a load because 11 > 10.
                if (layoutManager.findLastVisibleItemPosition() > adapter.itemCount - 10) {
                    // The spinner is on while a request is outstanding, so this check keeps a
                    // single scroll from starting overlapping page loads.
                    val isRefreshing = refreshLayout?.isRefreshing!!
                    if (!isRefreshing) {
                        if (!mIsFirstTouchedBottom) {
                            getData()
                        } else {
                            mIsFirstTouchedBottom = false
                        }

                    }
                }
            }
        })
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            intent.putExtra(COMMUNITY,adapter.data[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Clears both the backing list and the adapter before fetching, so no rows from the earlier
    // query remain on screen.
    override fun onRefresh() {
        page = 0
        list.clear()
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun getData() {
        page++
        refreshLayout?.isRefreshing = true
        // The keyword is the current search text. The category is fixed, and the city code comes
        // from Constant.LOCATION, which may be null.
        val query = PoiSearch.Query(searchEdit.text.toString(), "商务住宅", Constant.LOCATION?.cityCode)
        query.pageSize = 20
        query.pageNum = page//设置查询页码
        val poiSearch = PoiSearch(this, query)
        // The search is limited to a circle of radius 100000 around the stored location. If no
        // location is stored, the centre falls back to 0.0, 0.0.
        poiSearch.bound =
            PoiSearch.SearchBound(
                LatLonPoint(
                    Constant.LOCATION?.latitude?:0.0,
                    Constant.LOCATION?.longitude?:0.0
                ), 100000
            )
        // If two quick keystrokes create requests 5 and 6, request 5's result arrives while
        // searchSeq is 6 and is dropped. Item callbacks are forwarded without this check.
        val seq = ++searchSeq
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (seq == searchSeq) this@CommunitySelectActivity.onPoiSearched(result, rCode)
            }
            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                this@CommunitySelectActivity.onPoiItemSearched(item, rCode)
            }
        })
        poiSearch.searchPOIAsyn()
    }



    // The 800 ms delay keeps the spinner visible, and keeps scroll-triggered loads blocked, for a
    // short time after each result.
    private fun stopRefresh() {
        refreshLayout?.postDelayed({
            refreshLayout?.isRefreshing = false
        }, 800)
    }



    // Each row shows the POI title as its name and the POI snippet as its address.
    inner class CommunityAdapter(val list: List<PoiItem>) : BaseQuickAdapter<PoiItem, BaseViewHolder>(
        R.layout.item_community_search, list){
        override fun convert(helper: BaseViewHolder, item: PoiItem) {
            helper.setText(R.id.name,item.title)
            helper.setText(R.id.address,item.snippet)
        }
    }

    companion object {
        /**
         * This is the result intent extra key under which the chosen PoiItem is returned.
         */
        const val COMMUNITY = "community"
    }
}
