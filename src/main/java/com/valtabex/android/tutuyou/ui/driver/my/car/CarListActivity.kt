/*
 * Shows the user's cars from the API in a pull-to-refresh list with an empty placeholder and a
 * footer, and lets the user add, open, edit or delete a car. A refresh clears the adapter, turns
 * off load-more and requests the list. The success and error callbacks both end in stopRefresh,
 * which stops the pull animation and the loading indicator. Deleting a car does not reload the
 * list itself: on success it posts a CAR_REFRESH event, and onEventMessage turns that event into
 * another refresh on the main thread. Each network subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.CarVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class CarListActivity : BaseActionBarActivity() {
    /**
     * Created on first access. The same instance is bound to the RecyclerView and used by the
     * refresh, item-click and network callbacks.
     */
    private val adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_list)
        setActionBarTitle("我的车辆")
        registerEvent()
        initRecyclerView()
        // Runs after initRecyclerView, so the first result arrives in an adapter that is already
        // attached and has its empty view set.
        onRefresh()
        setConfirmButtonOnClickListener("新增") {
            startActivity<NewCarActivity>()
        }
    }

    /**
     * Delivered on the main thread because onRefresh changes the adapter. Every state other than
     * CAR_REFRESH is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.CAR_REFRESH -> {
                onRefresh()
            }
            else -> {
            }
        }
    }

    /**
     * Clears the shown items before the request, so the empty view appears until data arrives.
     * Load-more stays off until stopRefresh turns it back on.
     */
    private fun onRefresh() {
        adapter.setEnableLoadMore(false)
        adapter.setNewData(null)
        adapter.notifyDataSetChanged()
        getData()
    }

    private fun initRecyclerView() {
        (findViewById<KYLHeaderView>(R.id.refreshLayout)).setPtrHandler(
            object : com.valtabex.android.common.widget.pulltorefresh.PtrHandler {
                override fun onRefreshBegin(frame: com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout) {
                    onRefresh()
                }

            }
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // The detail screen gets the car's id under the key "id".
            startActivity<CarDetailsActivity>("id" to item.id)
        }
        // The adapter shows this placeholder whenever it has no items.
        val inflate = View.inflate(applicationContext,R.layout.list_empty_layout,null)
        val tvEmpty = inflate.findViewById<TextView>(R.id.text)
        tvEmpty.text="暂无车辆"
        adapter.emptyView = inflate
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    /**
     * Requests the list on the IO scheduler and handles the result on the main thread. Only code
     * 1000 replaces the data. Any other code, or an error, leaves the list empty as onRefresh
     * cleared it.
     */
    private fun getData() {
        val disposable = ApiServiceClient.apiService.getCarList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                stopRefresh()
                if (it.code == 1000) {
                    adapter.setNewData(it.data)
                }
            }, Consumer {
                stopRefresh()
            })

        addDisposable(disposable)
    }

    private fun stopRefresh() {
        // Guards the call in case the view is not found.
        if (findViewById<KYLHeaderView>(R.id.refreshLayout) != null) {
            findViewById<KYLHeaderView>(R.id.refreshLayout).refreshComplete()
        }
        loading(this, false)
        // Turns load-more back on after onRefresh turned it off, and marks any pending load-more
        // as finished.
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    inner class Adapter :
        BaseQuickAdapter<CarVo, BaseViewHolder>(
            R.layout.item_car_status_layout,
            null
        ) {
        /**
         * Binds one car row. The `!!` on star throws if the server sends no rating. Statuses 1 and
         * 3 hide the delete button, and statuses 2 and 4 show it. Any other status matches no
         * branch, so the recycled row keeps the text, colour and delete visibility from its last
         * bind.
         */
        override fun convert(helper: BaseViewHolder, item: CarVo) {
            loadImage(item.headImage, helper.getView<ImageView>(R.id.headImage))
            val statusTv = helper.getView<TextView>(R.id.status)
            val deleteCar = helper.getView<TextView>(R.id.deleteCar)
            helper.getView<ProperRatingBar>(R.id.rating_bar).setRating(item.star!!)
            helper.setText(R.id.car_number, item.carNumber)
            helper.setText(
                R.id.tv_order_info,
                "接单${item.orderNumber}次 违约${item.breakContract}次"
            )
            when (item.status) {
                1 -> {
                    statusTv.text = "审核中"
                    statusTv.textColor = resources.getColor(R.color.color_ff63)
                    deleteCar.visibility = View.GONE
                }
                2 -> {
                    statusTv.text = "空闲中"
                    statusTv.textColor = resources.getColor(R.color.color_3381)
                    deleteCar.visibility = View.VISIBLE
                }
                3 -> {
                    statusTv.text = "运输中"
                    statusTv.textColor = resources.getColor(R.color.color_3381)
                    deleteCar.visibility = View.GONE
                }
                4 -> {
                    statusTv.text = "已拒绝"
                    statusTv.textColor = resources.getColor(R.color.color_3381)
                    deleteCar.visibility = View.VISIBLE
                }
            }
            // The listener is set again on every bind, so a recycled row deletes the car it
            // currently shows. The `!!` on id throws if id is null.
            deleteCar.setOnClickListener {
                deleteCar(item.id!!)
            }
            // Only status 4 opens the form with isEdit true. Statuses 1 to 3 open it with isEdit
            // false, and any other status does nothing on click.
            helper.getView<TextView>(R.id.carInfo).setOnClickListener {
                when (item.status) {
                    1 -> {
                        startActivity<NewCarActivity>(
                            "isEdit" to false,
                            "id" to item.id
                        )
                    }
                    2 -> {
                        startActivity<NewCarActivity>(
                            "isEdit" to false,
                            "id" to item.id
                        )
                    }
                    3 -> {
                        startActivity<NewCarActivity>(
                            "isEdit" to false,
                            "id" to item.id
                        )
                    }
                    4 -> {
                        startActivity<NewCarActivity>(
                            "isEdit" to true,
                            "id" to item.id
                        )
                    }

                }
            }
        }
    }

    /**
     * Shows loading and calls the delete API. The server's message is shown as a toast whatever
     * the code is. Code 1000 posts CAR_REFRESH, which reloads the list through onEventMessage. A
     * network error shows a fixed failure toast and does not reload.
     */
    fun deleteCar(id: Long) {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.deleteCar(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                loading(this, false)
                toast(it.message)
                if (it.code == 1000) {
                    postEvent(EventMessage.EventState.CAR_REFRESH, "")
                }
            }, Consumer {
                loading(this, false)
                toast("删除失败")
            })
        addDisposable(disposable)
    }
}
