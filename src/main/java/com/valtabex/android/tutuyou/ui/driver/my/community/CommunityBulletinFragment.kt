/*
 * Shows a paged list of notices for the type passed to newInstance, with pull-to-refresh,
 * load-more and a refresh on the NOTICE_REFRESH event. The page field is shared state. onRefresh
 * clears the list and resets it to 0, and getData increments it before each request, so the first
 * request asks for page 1. A failed request decrements it again. Tapping a row opens
 * NewCommunityBulletinActivity with that notice's id.
 */
package com.valtabex.android.tutuyou.ui.driver.my.community

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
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
import kotlinx.android.synthetic.main.fragment_refresh_recycler_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CommunityBulletinFragment : BaseFragment() {
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Holds the number of the last page requested; 0 means none has been requested yet.
     */
    private var page = 0

    companion object {
        private const val TYPE = "type"
        /**
         * getData reads arguments with !!, so the fragment has to be created through this method.
         */
        fun newInstance(type: Int): CommunityBulletinFragment {
            val h = CommunityBulletinFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            h.arguments = args
            return h
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here lets onEventMessage receive NOTICE_REFRESH messages.
        registerEvent()
        return inflater.inflate(R.layout.fragment_refresh_recycler_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        // The first load runs only after initRecyclerView has attached the adapter and the refresh
        // handler.
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            // A NOTICE_REFRESH message reloads from page 1; every other state is ignored.
            EventMessage.EventState.NOTICE_REFRESH -> {//刷新
                onRefresh()

            }
            else -> {}
        }
    }

    private fun onRefresh() {
        // Load-more stays off while the list is cleared, so an empty list cannot trigger a second
        // request; stopRefresh turns it back on.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        page = 0

        getData()
    }

    private fun initRecyclerView() {
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter

        // Each load-more request goes through getData, which moves page forward by one.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData() }, recyclerView)
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // The lambda's adapter parameter shadows the field, so the id is read from the fragment's
        // adapter and passed as the "id" extra.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            activity!!.startActivity<NewCommunityBulletinActivity>("id" to this@CommunityBulletinFragment.adapter.data[position].id)
        }

        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
        val emptyView = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val text = emptyView.findViewById<TextView>(R.id.text)
        text.text = "暂无公告"
        adapter.setEmptyView(emptyView)
    }

    private fun getData() {
        // Example: pages 1 and 2 are loaded and the page 3 request fails. page drops back to 2, so
        // the next load-more asks for page 3 again.
        page++
        val disposable = ApiServiceClient.apiService.getMyNoticeList(arguments!!.getInt(TYPE, 1),page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                stopRefresh()
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    adapter.setNewData(it.data.list)
                } else {
                    adapter.addData(it.data.list)
                }

                // The check is an exact match. With totalPage 3, loading page 3 shows the end
                // footer and stops further load-more.
                if (it.data.totalPage == page) {
                    adapter.loadMoreEnd(false)
                }
            }, {
                page--
                stopRefresh()
                loge(it.localizedMessage)

            })
        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // The safe call allows this to run when the layout's view is no longer present.
        refreshLayout?.refreshComplete()
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter : BaseQuickAdapter<NoticeEntity, BaseViewHolder>(R.layout.item_community_bulletin) {
        /**
         * Each row shows the head image, cover thumbnail, name, content, click count as text and
         * creation time.
         */
        override fun convert(helper: BaseViewHolder, item: NoticeEntity) {
            item.headImage.loadImage(helper.getView<ImageView>(R.id.headImage))
            item.coverImage.loadImage(helper.getView<ImageView>(R.id.thumbnail))
            helper.setText(R.id.name, item.name)
                .setText(R.id.content, item.content)
                .setText(R.id.viewed, item.clickNumber.toString())
                .setText(R.id.time, item.createTime)


        }
    }

}
