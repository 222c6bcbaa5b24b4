/*
 * Shows a paged, pull-to-refresh list of one category of messages and opens a screen matched to
 * each message when it is tapped. onViewCreated wires the RecyclerView and adapter, then onRefresh
 * clears the list and resets the page counter before getData fetches the next page on an IO thread
 * and applies it on the main thread. The page field is state shared by refresh, load-more and both
 * response handlers; a response is dropped unless page still equals the value it was requested
 * with. A refresh is also triggered when an event bus message with a lock-order-refresh or
 * push-order state arrives.
 */
package com.valtabex.android.tutuyou.ui.salesman.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.my.order.DriverOrderDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.evaluation.MyEvaluationActivity
import com.valtabex.android.tutuyou.ui.user.my.order.OrderDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.rentorder.RentLockOrderDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.MySetMealActivity
import com.valtabex.tutuyou.core.enums.MessageType
import com.valtabex.tutuyou.core.enums.OrderType
import com.valtabex.tutuyou.core.enums.UserType
import com.valtabex.tutuyou.core.vo.MessageVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class MessageChildListFragment : BaseFragment() {
    private val adapter: Adapter by lazy { Adapter() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEvent()
        return inflater.inflate(R.layout.fragment_refresh_recycler_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        // initRecyclerView must run before the first load, because onRefresh uses the adapter's
        // listeners and stopRefresh reads the inflated view; this first call requests page 1.
        onRefresh()
    }

    /**
     * Delivered on the main thread, so onRefresh can touch the adapter directly; every other event
     * state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, EventMessage.EventState.PUSH_ORDER -> {
                onRefresh()
            }
            else -> {

            }
        }
    }

    /**
     * Load-more is switched off while the list is empty so it cannot request another page before
     * page 1 returns. Resetting page to 0 makes getData ask for page 1, and it makes older
     * in-flight responses stale: a pending page-3 request is discarded once page has become 1.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        page = 0
        getData()
    }

    private fun initRecyclerView() {
        // Uses view!!, so this may only run after onCreateView has returned a view.
        view!!.findViewById<KYLHeaderView>(R.id.refreshLayout)
                .setPtrHandler(object : PtrHandler {
                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        onRefresh()
                    }
                })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Each load-more calls getData, which advances page by one.
        adapter.setOnLoadMoreListener({ getData() }, view!!.findViewById(R.id.recyclerView))
        adapter.disableLoadMoreIfNotFullPage(view!!.findViewById<RecyclerView>(R.id.recyclerView))
        // Order messages are routed by orderType, and oil orders further by the current user's
        // type; a null App.user or any unlisted type opens nothing.
        adapter.setOnItemClickListener { _, _, i ->
            when (adapter.data[i].type) {
                MessageType.DINGDAN -> {
                    when (adapter.data[i].orderType) {
                        OrderType.LOCK_ORDER -> {
                            startActivity<RentLockOrderDetailsActivity>("id" to adapter.data[i].orderId)
                        }
                        OrderType.OIL_ORDER -> {
                            when (App.user?.type) {
                                UserType.CHE_SIJI, UserType.CHE_LAOBAN -> {
                                    startActivity<DriverOrderDetailsActivity>("id" to adapter.data[i].orderId)
                                }
                                UserType.JIAYOUZHAN_LAOBAN, UserType.JIAYOUZHAN_GUANLI -> {
                                    startActivity<OrderDetailsActivity>("id" to adapter.data[i].orderId)
                                }
                                else -> {

                                }
                            }

                        }
                        OrderType.SETMEAL_ORDER -> {
                            startActivity<MySetMealActivity>()
                        }
                        else -> {

                        }
                    }

                }
                MessageType.BAOJING -> {
                    startActivity<RentLockOrderDetailsActivity>("id" to adapter.data[i].orderId)

                }
                MessageType.PINGLUN -> {
                    startActivity<MyEvaluationActivity>()
                }
                MessageType.GONGGAO -> {
                    // The whole MessageVo is passed as JSON under the "json" key, which
                    // MessageDetailsActivity reads back and parses.
                    startActivity<MessageDetailsActivity>("json" to Gson().toJson(adapter.data[i]))

                }
                else -> {

                }
            }

        }
        // Removing footers first keeps exactly one footer even if this setup runs again.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
        val view = View.inflate(applicationContext, R.layout.list_empty_layout, null)
        view.findViewById<TextView>(R.id.text).setText("暂无消息")
        adapter.emptyView = view
    }

    /**
     * Number of the last requested page; 0 means nothing has been requested since the last
     * refresh.
     */
    private var page = 0

    private fun getData() {
        // page is advanced before the request, and requestPage captures it so both handlers can
        // tell whether a later refresh or load-more has moved it on.
        page++
        val requestPage = page
        // The message type comes from the arguments set in newInstance, defaulting to 1;
        // arguments!! fails if the fragment was created without arguments.
        addDisposable(ApiServiceClient.apiService.getMessageList(type = arguments!!.getInt(TYPE, 1), pageNo = page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (requestPage != page) return@subscribe
                    stopRefresh()
                    // Page 1 replaces the list and later pages are appended.
                    if (page == 1) {
                        adapter.setNewData(it.data.list)
                    } else {
                        adapter.addData(it.data.list)
                    }
                    // Load-more ends only on exact equality, e.g. with totalPage 3 it stops after
                    // page 3 has arrived.
                    if (it.data.totalPage == page) {
                        adapter.loadMoreEnd(false)
                    }

                }, {
                    if (requestPage != page) return@subscribe
                    // Rolling page back means the next load-more asks for the same page again: if
                    // page 2 fails, page returns to 1 and the retry requests 2.
                    page--
                    stopRefresh()
                    loge(it.localizedMessage)
                })
        )
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, and turns load-more back on
     * after onRefresh switched it off.
     */
    private fun stopRefresh() {
        if (view!!.findViewById<KYLHeaderView>(R.id.refreshLayout) != null) {
            view!!.findViewById<KYLHeaderView>(R.id.refreshLayout).refreshComplete()
        }
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    /**
     * Binds one row per MessageVo with an icon chosen by type. Notices show a fixed heading with
     * their title as the row text, while their body is shown by MessageDetailsActivity; other
     * types set only the time.
     */
    inner class Adapter : BaseQuickAdapter<MessageVo, BaseViewHolder>(R.layout.item_message, null) {
        override fun convert(helper: BaseViewHolder, item: MessageVo) {
            helper.setText(R.id.createTime, item.createTime.getFormatDate())
            when (item.type) {
                MessageType.DINGDAN -> {
                    helper.setText(R.id.title, item.title)
                    helper.setText(R.id.content, item.content)
                    R.mipmap.icon_order_message.loadImage(helper.getView<ImageView>(R.id.icon))
                }
                MessageType.BAOJING -> {
                    helper.setText(R.id.title, item.title)
                    helper.setText(R.id.content, item.content)
                    R.mipmap.icon_message_alarm.loadImage(helper.getView<ImageView>(R.id.icon))
                }
                MessageType.PINGLUN -> {
                    helper.setText(R.id.title, item.title)
                    helper.setText(R.id.content, item.content)
                    R.mipmap.icon_message_evaluate.loadImage(helper.getView<ImageView>(R.id.icon))
                }
                MessageType.GONGGAO -> {
                    helper.setText(R.id.title, "公告")
                    helper.setText(R.id.content, item.title)
                    R.mipmap.icon_order_message.loadImage(helper.getView<ImageView>(R.id.icon))
                }
                else -> {

                }
            }
        }
    }

    companion object {
        private const val TYPE = "type"
        /**
         * The type stored here is what getData sends as the message list type.
         */
        fun newInstance(type: Int): MessageChildListFragment {
            val fragment = MessageChildListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }


}
