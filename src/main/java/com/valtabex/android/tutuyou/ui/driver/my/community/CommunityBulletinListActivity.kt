/*
 * Shows a paged, pull-to-refresh list of notices loaded from getNoticeList, and the header button
 * and the release view open other activities. onCreate builds the views, then onRefresh loads the
 * first page. Three things reload the list through onRefresh: a pull gesture, a NOTICE_REFRESH
 * event, and the first load. Scrolling to the end calls getData for the next page. The page field
 * is shared by all of these: onRefresh sets it to 0, getData raises it before each request and
 * lowers it again on failure. stopRefresh ends every loading indicator after each response,
 * whether it succeeds or fails.
 */
package com.valtabex.android.tutuyou.ui.driver.my.community

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.NoticeEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_community_bulletin_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CommunityBulletinListActivity : BaseActionBarActivity() {

    /**
     * Last page requested, where 0 means none yet; getData adds one before each call, so the first
     * request asks for page 1.
     */
    private var page = 0
    /**
     * Built on first access, which happens inside initRecyclerView.
     */
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_bulletin_list)
        setActionBarTitle("社区公告")
        registerEvent()
        setConfirmButtonOnClickListener("我的发布") {
            startActivity<MyCommunityBulletinActivity>()
        }
        release.setOnClickListener {
            startActivity<NewCommunityBulletinActivity>()
        }
        initRecyclerView()
        // First load: clears the list and requests page 1.
        onRefresh()
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly; any other event state is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.NOTICE_REFRESH -> {
                onRefresh()
            }
            else -> {}
        }
    }

    private fun onRefresh() {
        // Load more is off while the list is cleared, so a scroll cannot call getData during the
        // reload; stopRefresh turns it back on.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        // Reset to 0 so that getData's increment asks for page 1, whose result replaces the list.
        page = 0
        getData()
    }

    private fun getData() {
        page++
        addDisposable(
            ApiServiceClient.apiService.getNoticeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stopRefresh()
                    // Page 1 replaces the data and later pages are appended.
                    if (page == 1) {
                        adapter.setNewData(it.data.list)
                    } else {
                        adapter.addData(it.data.list)
                    }
                    // Example: with totalPage 3, loading the third page makes page equal 3, and
                    // loadMoreEnd stops further load-more calls.
                    if (it.data.totalPage == page) {
                        adapter.loadMoreEnd(false)
                    }
                }, {
                    // Undoes the increment so the next load-more asks for the same page again; for
                    // example, a failed page 2 sets page back to 1.
                    page--
                    stopRefresh()
                    val msg = it.localizedMessage
                    loge(msg)
                })
        )
    }

    private fun stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete()
        }
        loading(this, false)
        // Turns load more back on after onRefresh, and loadMoreComplete resets the footer after
        // each page.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    private fun initRecyclerView() {
        // Pulling down performs the same full reload as onRefresh.
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()
            }
        })
        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView!!.adapter = adapter
        adapter.setOnLoadMoreListener(
            {
                getData()
            }, recyclerView
        )
        // Hides the load-more footer when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // The position indexes adapter.data, and the detail screen receives that notice's id under
        // the key "id".
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                startActivity<CommunityBulletinDetailsActivity>(
                    "id" to adapter.data[position].id
                )
            }
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
        val v = View.inflate(applicationContext, R.layout.list_empty_layout, null)

        val text = v.findViewById<TextView>(R.id.text)
        text.text = "暂无社区公告"

        // Shown when the adapter holds no data.
        adapter.setEmptyView(v)

    }


    /**
     * Binds each NoticeEntity to one item_community_bulletin row.
     */
    inner class Adapter :
        BaseQuickAdapter<NoticeEntity, BaseViewHolder>(R.layout.item_community_bulletin) {

        override fun convert(helper: BaseViewHolder, item: NoticeEntity) {

            loadImage(item.headImage, helper.getView(R.id.headImage))
            loadImage(item.coverImage, helper.getView(R.id.thumbnail))

            // clickNumber is turned into a String so that it is shown as text.
            helper.setText(R.id.title, item.name)
                .setText(R.id.content, item.content)
                .setText(R.id.viewed, item.clickNumber.toString())
                .setText(R.id.time, item.createTime)
        }
    }
}
