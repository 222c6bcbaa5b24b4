/*
 * Shows one order, identified by the "id" long extra (0 when absent): getData fetches its details,
 * stores them in vo and shows only the action buttons that fit the order status. Each action
 * button passes its action to showSimpleDialog as a callback. After the server call, most actions
 * reload the order through getData, but deleting it closes the screen. onMessageEvent also reloads
 * on refresh and push events. getTimeLine and showEvaluationDialog build AnyLayer dialogs whose
 * lists are filled in onShow, once the dialog's views exist.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.animation.Animator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.API
import com.valtabex.android.tutuyou.api.NameEntity
import com.valtabex.android.tutuyou.api.NameListEntity
import com.valtabex.android.tutuyou.api.TimeLineEntity
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.tutuyou.core.enums.OrderStatus
import com.valtabex.tutuyou.core.vo.OrderVo
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_details.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class OrderDetailsActivity : BaseActivity() {
    private val adapter by lazy { MultiTypeAdapter() }
    private val items by lazy { Items() }
    /**
     * Assigned only in getData's success callback; reading a lateinit property before that throws
     * UninitializedPropertyAccessException, so the cancel handler depends on the first load having
     * completed.
     */
    private lateinit var vo: OrderVo
    /**
     * Holds only the getData subscriptions; the action requests below are not added to it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)

        // Accept and refuse call the same acceptOrder endpoint and differ only in the type
        // argument, 1 here and 2 for refusal.
        acceptButton.setOnClickListener {
            showSimpleDialog("确定接受该司机吗?") {
                acceptOrder(1)
            }
        }
        refuseButton.setOnClickListener {
            showSimpleDialog("确定拒绝该司机吗?") {
                acceptOrder(2)
            }
        }
        confirmReceiptButton.setOnClickListener {
            showSimpleDialog("确定收货吗?") {
                confirmReceipt()
            }
        }
        cancelOrderButton.setOnClickListener {
            // a paid order is cancelled directly, otherwise a reason has to be given
            if (vo.orderStatus == OrderStatus.YIZHIFU) {
                showSimpleDialog("确定取消订单吗?") {
                    cancelOrder()
                }
            } else {
                // Any other status passes the same order id on to CancelOrderActivity instead of
                // calling cancelOrder from this screen.
                startActivity<CancelOrderActivity>("id" to intent.getLongExtra("id", 0L))
            }
        }
        deleteOrderButton.setOnClickListener {
            showSimpleDialog("确定删除该订单吗") {
                deleteOrder()
            }
        }
        cancelComplaintButton.setOnClickListener {
            showSimpleDialog("确定取消投诉吗?") {
                cancelComplaint()
            }
        }
        cancelAppealButton.setOnClickListener {
            showSimpleDialog("确定取消申诉吗?") {
                cancelAppeal()
            }
        }

        // Listeners are attached before any data exists; which buttons are visible is decided only
        // when getData's response arrives.
        getData()
    }

    override fun onDestroy() {
        // clear disposes the pending details request so that its callback can't run against views
        // of a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Runs on the main thread because getData touches views and the loading indicator; refresh and
     * push events both reload the whole order, and other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.USER_ORDER_REFRESH -> getData()
            EventMessage.EventState.PUSH_ORDER -> getData()
            else -> {
            }
        }
    }

    /**
     * Fetches the details on the io scheduler and applies them on the main thread. Success stores
     * vo and rebuilds button visibility, while failure only hides the loading indicator and leaves
     * the previous state on screen.
     */
    private fun getData() {
        loading(true)
        disposables.add(API.orderService.orderDetails(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    vo = it.data
                    // Built for every response but attached only in the TOUSUSHENHEZHONG branch,
                    // opening the complaint record with type 1 and this order's id.
                    val toComplaintRecord = {
                        startActivity<ComplaintRecordActivity>("type" to 1, "id" to intent.getLongExtra("id", 0L))
                    }
                    // Hiding every button first makes each reload start clean, so buttons from an
                    // earlier status don't linger: accept and refuse disappear once a DAIJIESHOU
                    // order comes back as YIJIEDAN.
                    listOf(acceptButton, refuseButton, confirmReceiptButton, cancelOrderButton,
                            deleteOrderButton, cancelComplaintButton, cancelAppealButton, complaintRecordButton)
                            .forEach { button -> button.visibility = View.GONE }
                    // Each status shows at most two buttons, and the empty branches and else keep
                    // all of them hidden. For example WEIZHIFU shows only cancel, and because it
                    // isn't YIZHIFU, tapping cancel opens CancelOrderActivity.
                    when (vo.orderStatus) {
                        OrderStatus.WEIZHIFU, OrderStatus.YIZHIFU -> cancelOrderButton.visibility = View.VISIBLE
                        OrderStatus.TUIKUANZHONG, OrderStatus.YITUIKUAN -> {
                        }
                        OrderStatus.DAIJIESHOU -> {
                            acceptButton.visibility = View.VISIBLE
                            refuseButton.visibility = View.VISIBLE
                        }
                        OrderStatus.YIJIEDAN, OrderStatus.ZHUANGCHEZHONG -> cancelOrderButton.visibility = View.VISIBLE
                        OrderStatus.YUNSHUZHONG -> confirmReceiptButton.visibility = View.VISIBLE
                        OrderStatus.SHENSUSHENHEZHONG -> cancelAppealButton.visibility = View.VISIBLE
                        OrderStatus.TOUSUSHENHEZHONG -> {
                            cancelComplaintButton.visibility = View.VISIBLE
                            complaintRecordButton.visibility = View.VISIBLE
                            // complaintRecordButton gets its listener only here, while every other
                            // button is wired once in onCreate.
                            complaintRecordButton.setOnClickListener { toComplaintRecord() }
                        }
                        OrderStatus.SHENSUTONGGUO, OrderStatus.DAIPINGJIA -> {
                        }
                        // Delete is offered only for these four statuses.
                        OrderStatus.YIPINGJIA, OrderStatus.YIJIEDANQUXIAO, OrderStatus.ZHUANGCHEZHONGQUXIAO,
                        OrderStatus.QUXIAODINGDAN -> deleteOrderButton.visibility = View.VISIBLE
                        else -> {
                        }
                    }
                }, { loading(false) }))
    }

    /**
     * Loads groups of named entries for this order and shows them in a centred dialog that fades
     * in and out. The close view dismisses it.
     */
    fun getTimeLine() {
        loading(true)
        API.orderService.timeLine(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it: BaseResultEntity<List<NameListEntity<NameEntity>>> ->
                    loading(false)
                    AnyLayer.with(this)
                            .contentView(R.layout.dialog_time_line_layout)
                            .backgroundColorRes(R.color.dialog_bg)
                            .gravity(Gravity.CENTER)
                            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                                override fun onShow(anyLayer: AnyLayer) {
                                    val recyclerView = anyLayer.getView<RecyclerView>(R.id.recyclerView)
                                    recyclerView.layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
                                    val list: MutableList<TimeLineEntity> = ArrayList()
                                    // each group becomes a header followed by its entries
                                    for (nameList in it.data) {
                                        // TimeLineEntity(true, name) marks a header row. Two
                                        // groups with 3 and 1 entries give 6 rows: header, three
                                        // entries, header, one entry.
                                        list.add(TimeLineEntity(true, nameList.name))
                                        for (name in nameList.list) {
                                            list.add(TimeLineEntity(name))
                                        }
                                    }
                                    // A new adapter is built each time the dialog is shown, from
                                    // the list flattened above.
                                    recyclerView.adapter = TimeLineAdapter(list)
                                }

                                override fun onDismiss(anyLayer: AnyLayer) {
                                }
                            })
                            .contentAnim(object : AnyLayer.IAnim {
                                override fun inAnim(target: View): Animator {
                                    return AnimHelper.createAlphaInAnim(target)
                                }

                                override fun outAnim(target: View): Animator {
                                    return AnimHelper.createAlphaOutAnim(target)
                                }
                            })
                            .onClick(R.id.close) { layer, _ -> layer.dismiss() }
                            .show()
                }
    }

    /**
     * Shows a centred dialog whose flow layout gets one text view per string in tags, in list
     * order.
     */
    fun showEvaluationDialog(tags: List<String>) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_evaluation_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        val flowLayout = anyLayer.getView<TagFlowLayout>(R.id.flowLayout)
                        flowLayout.adapter = object : TagAdapter<String>(tags) {
                            override fun getView(parent: FlowLayout, position: Int, name: String): View {
                                // With attachToRoot false, inflate returns the text view itself,
                                // unattached, and TagFlowLayout adds what getView returns.
                                val textView = layoutInflater.inflate(R.layout.complete_evaluation_text, flowLayout, false) as TextView
                                textView.text = name
                                return textView
                            }
                        }
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {
                    }
                })
                .show()
    }

    /**
     * type is sent unchanged; the handlers in onCreate pass 1 to accept and 2 to refuse. On
     * success the order is reloaded, so the buttons follow the status the server now reports.
     */
    fun acceptOrder(type: Int) {
        loading(true)
        API.orderService.acceptOrder(intent.getLongExtra("id", 0L), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    getData()
                }
    }

    /**
     * Success reloads through getData, which swaps the confirm-receipt button for whatever the new
     * status allows.
     */
    fun confirmReceipt() {
        loading(true)
        API.orderService.confirmReceipt(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    getData()
                }
    }

    /**
     * Called only from the YIZHIFU branch of the cancel handler; on success the reload hides
     * cancel and shows whatever the new status allows.
     */
    fun cancelOrder() {
        loading(true)
        API.orderService.cancelOrder(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    getData()
                }
    }

    /**
     * Unlike the other actions, success closes the screen instead of reloading the order.
     */
    fun deleteOrder() {
        loading(true)
        API.orderService.deleteOrder(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    finish()
                }
    }

    /**
     * Success reloads the order, so cancelComplaintButton and complaintRecordButton stay visible
     * only if the status is still TOUSUSHENHEZHONG.
     */
    fun cancelComplaint() {
        loading(true)
        API.orderService.cancelComplaint(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    getData()
                }
    }

    /**
     * Success reloads the order, and cancelAppealButton stays visible only while the status is
     * SHENSUSHENHEZHONG.
     */
    fun cancelAppeal() {
        loading(true)
        API.orderService.cancelAppeal(intent.getLongExtra("id", 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loading(false)
                    getData()
                }
    }

    /**
     * Renders the flattened timeline. Header rows use item_time_line_head and show their header
     * text, while entry rows use item_time_line and show the wrapped entry's name.
     */
    inner class TimeLineAdapter(data: List<TimeLineEntity>) :
            BaseSectionQuickAdapter<TimeLineEntity, BaseViewHolder>(R.layout.item_time_line, R.layout.item_time_line_head, data) {
        override fun convertHead(helper: BaseViewHolder, item: TimeLineEntity) {
            helper.setText(R.id.title, item.header)
        }

        override fun convert(helper: BaseViewHolder, item: TimeLineEntity) {
            // item.t is the NameEntity passed to TimeLineEntity(name) in getTimeLine; the section
            // adapter sends header rows to convertHead, so they never reach here.
            helper.setText(R.id.name, item.t.name)
        }
    }
}
