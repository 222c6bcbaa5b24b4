/*
 * Shows a pull-to-refresh list of driver order tasks, lets the driver filter it, and lets the
 * driver grab an order. Each filter change stores the value in a fragment field and calls getData,
 * which rebuilds the query from all of those fields and replaces the list. Accepting an order
 * calls subscribeTask. When the response has type 2, a dialog opens that launches driver and car
 * pickers for result. onActivityResult stores the picked ids, and the next subscribeTask sends
 * them. A successful grab posts DRIVER_TASK_REFRESH, which this fragment also receives and answers
 * by reloading.
 */
package com.valtabex.android.tutuyou.ui.driver.task

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.common.widget.headerview.KYLHeaderView
import com.valtabex.android.common.widget.pulltorefresh.PtrFrameLayout
import com.valtabex.android.common.widget.pulltorefresh.PtrHandler
import com.valtabex.android.tutuyou.Driver
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.driver.my.car.SelectCarListActivity
import com.valtabex.android.tutuyou.ui.driver.my.driver.SelectDriverActivity
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginActivity
import com.valtabex.tutuyou.core.dto.GrabSingleDto
import com.valtabex.tutuyou.core.vo.GrabSingleVo
import com.valtabex.tutuyou.core.vo.OrderListVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.contrarywind.view.WheelView
import com.google.gson.Gson
import com.zhuxu.citypicker.CityPicker
import com.zhuxu.citypicker.adapter.OnPickListener
import com.zhuxu.citypicker.model.City
import com.zhuxu.citypicker.model.LocatedCity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class NationwideTaskFragment : BaseFragment() {


    private val adapter by lazy { Adapter() }
    /**
     * One request object serves every grab. subscribeTask overwrites all four of its fields on
     * each call, so nothing from an earlier order carries over.
     */
    private val dto by lazy { GrabSingleDto() }
    /**
     * Ids picked in the driver/car dialog, null until onActivityResult sets them. The dialog's
     * onDismiss resets them to null, so a later grab starts with no selection.
     */
    var firstDriverId: Long? = null
    /**
     * Views of the dialog now showing, captured in its onShow so onActivityResult can write the
     * picked name into the right row.
     */
    var firstDriverText: TextView? = null
    var plateNumberId: Long? = null
    var plateNumberText: TextView? = null
    var secondDriverId: Long? = null
    var secondDriverText: TextView? = null
    /**
     * Index into sortList (0..3), kept only when the filter drawer is confirmed. getData turns it
     * into the server's code.
     */
    var sort = 0
    /**
     * Data from the latest grab response. It supplies the drivers and cars lists handed to the
     * pickers and the order id that the dialog's confirm button grabs again.
     */
    var vo: GrabSingleVo? = null
    val sortList = mutableListOf("默认排序", "离我最近", "装货最早", "装货最晚")
    /**
     * Filled by init and shown by the wheel pickers. Each stays empty until its request succeeds,
     * and a failed request leaves it unchanged.
     */
    val marginList = arrayListOf<String>()
    val mediumList = arrayListOf<String>()
    /**
     * An empty end city sends no destination filter, while the start city is sent even when empty.
     */
    private var startCity = ""
    /**
     * Committed filter values as picked or typed text. getData sends blank ones as null.
     */
    var driverDeposit = ""
    private var endCity = ""
    var maxWeight = ""
    var mediumType = ""
    var minWeight = ""
    /**
     * Request codes that onActivityResult uses to tell which picker returned: the first driver,
     * the second driver or the car.
     */
    val selectFirstDriverCode = 201
    val selectSecondDriverCode = 202
    val selectPlateNumberCode = 203


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nationwide_task_layout, container, false)
    }

    /**
     * initRecyclerView and getData run here because getView() is already set at this point, so
     * their view!! lookups succeed. init starts the margin and medium requests early so the
     * drawer's pickers have data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        initRecyclerView()
        init()
        view.findViewById<TextView>(R.id.startingPlace).text =
            Driver.startingPlace?.city
        // A missing city leaves the start city empty.
        startCity = Driver.startingPlace?.city ?: ""

        view.findViewById<TextView>(R.id.startingPlace).setOnClickListener {
            showStartingPlaceCityPicker()
        }
        view.findViewById<TextView>(R.id.destination).setOnClickListener {
            showDestinationCityPicker()
        }

        // Clearing resets both the stored end city and the label, then reloads so the list drops
        // the destination filter at once.
        view.findViewById<FrameLayout>(R.id.clearDestination).setOnClickListener {
            endCity = ""
            view.findViewById<TextView>(R.id.destination).text = "目的地"
            getData()
        }

        view.findViewById<TextView>(R.id.filter).setOnClickListener {
            showFilterDrawer()
        }
        getData()
    }

    /**
     * Binds one order row. The accept button of each row grabs that row's order by its id.
     */
    inner class Adapter : BaseQuickAdapter<OrderListVo, BaseViewHolder>(R.layout.item_driver_order, null) {
        override
        fun convert(helper: BaseViewHolder, item: OrderListVo) {

            helper.setText(R.id.startingPlace, item.addressVo?.loadDetailAddress)
            helper.setText(R.id.destination, item.addressVo?.unloadDetailAddress)
            helper.setText(R.id.wage, "￥${item.driverPrice}")
            helper.setText(R.id.distance, "装车点距您${item.distance}")
            helper.setText(R.id.loadingTime, "${getFormatDate(item.loadOilTime)}装货")
            helper.setText(R.id.goodsName, item.mediumType)
            helper.setText(R.id.tonnage, "${item.weight}吨")
            // Only an isLock of exactly 1 shows the first label. Any other value, including 0,
            // shows "无锁".
            helper.setText(R.id.lock, if (item.isLock == 1) "需取锁" else "无锁")
            helper.setText(R.id.retentionMoney, "押金￥${item.driverDeposit}")

            helper.getView<TextView>(R.id.acceptOrder).setOnClickListener {
                subscribeTask(item.id)
            }
        }
    }


    /**
     * 抢单
     */
    fun subscribeTask(orderId: Long) {
        // The current picker selections are copied into dto before the request. On the first grab
        // of an order they are null, which lets the server answer with type 2 and the lists to
        // choose from.
        loading(true)
        dto.orderId = orderId
        dto.mainDriverId = firstDriverId
        dto.deputyDriverId = secondDriverId
        dto.carId = plateNumberId
        addDisposable(
            ApiServiceClient.apiService.subscribeTask(toRequestBody(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // vo is stored before the code is checked, so the dialog opened for type 2
                    // reads this response's drivers, cars and id.
                    vo = it.data
                    if (it.code == 1000) {
                        // Types 1 to 4 are handled here. Any other type gives no feedback.
                        when (it.data.type) {
                            1 -> {
                                toast("抢单成功")
                                // This fragment subscribes to the same event, so a successful grab
                                // reloads this list through onEventMessage.
                                postEvent(EventMessage.EventState.DRIVER_TASK_REFRESH, "")
                            }
                            2 -> {
                                showSelectDriverOrCarDialog()
                            }
                            3 -> {
                                toast("没有空闲的车辆")
                            }
                            4 -> {
                                toast("没有空闲的司机")
                            }
                        }
                    } else if (it.code == 9999) {
                        // Code 9999 shows the server's message in a dialog whose confirm button
                        // opens MyMarginActivity. Other codes besides 1000 show nothing.
                        showSimpleDialog(
                            this, it.message,
                            "去补缴", "取消"
                        ) {
                            startActivity<MyMarginActivity>()
                        }
                    }
                },
                    { loading(false);loge(it.localizedMessage) })
        )
    }

    /**
     * Centered dialog for picking a main driver, a second driver and a car before grabbing vo's
     * order again. Each row opens a picker for result, and onActivityResult fills the row and its
     * id.
     */
    fun showSelectDriverOrCarDialog() {
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_select_driver_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                    firstDriverText = layer.getView<TextView>(R.id.firstDriver)
                    secondDriverText = layer.getView<TextView>(R.id.secondDriver)
                    plateNumberText = layer.getView<TextView>(R.id.plateNumber)
                    // Each picker receives the candidate list from vo as a Gson JSON string under
                    // the "list" extra. Both driver rows send the same drivers list.
                    firstDriverText?.setOnClickListener {
                        startActivityForResult(
                            intentFor<SelectDriverActivity>(
                                "list" to Gson().toJson(
                                    vo?.drivers
                                )
                            ), selectFirstDriverCode
                        )
                    }

                    secondDriverText?.setOnClickListener {
                        startActivityForResult(
                            intentFor<SelectDriverActivity>(
                                "list" to Gson().toJson(
                                    vo?.drivers
                                )
                            ), selectSecondDriverCode
                        )
                    }
                    plateNumberText?.setOnClickListener {
                        startActivityForResult(
                            intentFor<SelectCarListActivity>(
                                "list" to Gson().toJson(
                                    vo?.cars
                                )
                            ), selectPlateNumberCode
                        )
                    }

                    layer.getView<TextView>(R.id.determine).setOnClickListener {
                        // Only the main driver is required. The second driver and the car may stay
                        // null and are sent as null.
                        if (firstDriverId == null) {
                            toast("请选择主司机")
                        } else {
                            // subscribeTask copies the ids into dto before layer.dismiss() runs,
                            // so onDismiss clearing them afterwards does not affect this request.
                            subscribeTask(vo!!.id)
                            layer.dismiss()
                        }
                    }
                }

                // Whatever closes the dialog, confirm or otherwise, clears the picks so the next
                // order starts unselected.
                override fun onDismiss(layer: AnyLayer) {
                    firstDriverId = null
                    secondDriverId = null
                    plateNumberId = null

                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

                override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
            })
            .show()
    }


    /**
     * Right-side drawer for deposit, medium, weight range and sort. Edits stay in the drawer's
     * views until "find" copies them into the fields. "reset" clears both the views and the
     * fields, and both buttons reload.
     */
    private fun showFilterDrawer() {
        AnyLayer.with(activity!!)
            .contentView(R.layout.drawer_driver_order_filter)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.RIGHT)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                    val minimumWeight = layer.getView<EditText>(R.id.minimum_weight)
                    val maximumWeight = layer.getView<EditText>(R.id.maximum_weight)
                    val retentionMoneyText = layer.getView<TextView>(R.id.retention_money_text)
                    retentionMoneyText.setOnClickListener {
                        showMarginPicker(retentionMoneyText)
                    }
                    val mediumText = layer.getView<TextView>(R.id.medium_text)
                    mediumText.setOnClickListener {
                        showMediumPicker(mediumText)
                    }
                    val sortRecycler = layer.getView<RecyclerView>(R.id.sort_recycler)
                    sortRecycler.layoutManager = LinearLayoutManager(activity)
                    val sortAdapter = SortAdapter(sortList)
                    // A tap moves only the drawer's highlight. sort is not changed until "find" is
                    // pressed.
                    sortAdapter.setOnItemClickListener { adapter, view, position ->
                        sortAdapter.selectedIndex = position
                        sortAdapter.notifyDataSetChanged()
                    }
                    sortRecycler.adapter = sortAdapter
                    // The drawer is rebuilt on each opening, so the views are refilled from the
                    // committed fields. Closing it without "find" discards any edits.
                    retentionMoneyText.text = driverDeposit
                    mediumText.text = mediumType
                    sortAdapter.selectedIndex = sort
                    sortAdapter.notifyDataSetChanged()
                    minimumWeight.setText(minWeight)
                    maximumWeight.setText(maxWeight)
                    // The fields are cleared first, so the reload that follows sends no filters
                    // and sort code "0".
                    layer.getView<TextView>(R.id.reset).setOnClickListener {
                        driverDeposit = ""
                        maxWeight = ""
                        minWeight = ""
                        mediumType = ""
                        sort = 0
                        retentionMoneyText.text = ""
                        mediumText.text = ""
                        sortAdapter.selectedIndex = 0
                        sortAdapter.notifyDataSetChanged()
                        minimumWeight.setText("")
                        maximumWeight.setText("")
                        layer.dismiss()
                        getData()
                    }
                    // Weights are taken as typed, with no numeric check, and sent as strings.
                    layer.getView<TextView>(R.id.find).setOnClickListener {
                        driverDeposit = retentionMoneyText.text.toString()
                        maxWeight = maximumWeight.text.toString()
                        minWeight = minimumWeight.text.toString()
                        mediumType = mediumText.text.toString()
                        sort = sortAdapter.selectedIndex
                        layer.dismiss()
                        getData()
                    }
                }

                override fun onDismiss(layer: AnyLayer) {}
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator = AnimHelper.createRightInAnim(target)

                override fun outAnim(target: View): Animator = AnimHelper.createRightOutAnim(target)
            })
            .show()
    }


    /**
     * Sort list for the drawer with a single selected row. Changing selectedIndex needs
     * notifyDataSetChanged so every row rebinds and the highlight moves.
     */
    inner class SortAdapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_driver_drawer_filter, list) {

        var selectedIndex = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            val text = helper.getView<TextView>(R.id.text)
            text.text = item
            val selectedIcon = helper.getView<ImageView>(R.id.selected_icon)
            // A row is highlighted when its adapter position equals selectedIndex, for example
            // position 2 ("装货最早") when sort is 2.
            if (selectedIndex == helper.adapterPosition) {
                text.setTextColor(resources.getColor(R.color.selected_color))
                selectedIcon.visibility = View.VISIBLE
            } else {
                text.setTextColor(resources.getColor(R.color.color333))
                selectedIcon.visibility = View.GONE
            }
        }
    }


    /**
     * Bottom wheel over marginList. Confirming writes the chosen value only into the drawer's
     * TextView, and driverDeposit changes only when the drawer's "find" is pressed.
     */
    fun showMarginPicker(text: TextView) {
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_single_wheel)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                    val wheelView = layer.getView<WheelView>(R.id.wheelView1)
                    wheelView.setCyclic(false)
                    wheelView.adapter = ArrayWheelAdapter(marginList)
                    layer.getView<TextView>(R.id.determine)
                        .setOnClickListener {
                            // getOrNull leaves the text unchanged when the list is empty or the
                            // index falls outside it, for example before init's request has
                            // returned.
                            marginList.getOrNull(wheelView.currentItem)?.let { text.text = it }
                            layer.dismiss()
                        }
                }

                override fun onDismiss(layer: AnyLayer) {}
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator = AnimHelper.createBottomInAnim(target)

                override fun outAnim(target: View): Animator = AnimHelper.createBottomOutAnim(target)
            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            })
            .show()
    }

    /**
     * Works like showMarginPicker but uses mediumList. The picked name reaches mediumType only
     * through the drawer's "find".
     */
    fun showMediumPicker(text: TextView) {
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_single_wheel)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(layer: AnyLayer) {
                    val wheelView = layer.getView<WheelView>(R.id.wheelView1)
                    wheelView.setCyclic(false)
                    wheelView.adapter = ArrayWheelAdapter(mediumList)
                    layer.getView<TextView>(R.id.determine)
                        .setOnClickListener {
                            mediumList.getOrNull(wheelView.currentItem)?.let { text.text = it }
                            layer.dismiss()
                        }
                }

                override fun onDismiss(layer: AnyLayer) {}
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator = AnimHelper.createBottomInAnim(target)

                override fun outAnim(target: View): Animator = AnimHelper.createBottomOutAnim(target)
            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            })
            .show()
    }


    /**
     * 选择目的地
     */
    private fun showDestinationCityPicker() {
        // Both city pickers show Driver.startingPlace as the located city, not the start city
        // picked in this fragment.
        CityPicker.from(this)
            .setLocatedCity(
                LocatedCity(
                    Driver.startingPlace?.city,
                    Driver.startingPlace?.province,
                    Driver.startingPlace?.cityCode
                )
            ).setHotCities(Driver.hotCities).setOnPickListener(object : OnPickListener {
                override fun onCancel() {}

                override fun onPick(position: Int, data: City) {
                    val city = data.name
                    // The destination keeps the picked name as it is. Unlike the start city, no
                    // "市" is appended.
                    view!!.findViewById<TextView>(R.id.destination).text = city
                    endCity = city
                    getData()
                }

                override fun onLocate() {}
            }).show()
    }


    /**
     * 选择出发地
     */
    private fun showStartingPlaceCityPicker() {
        // The start city picked here only filters the list and does not change
        // Driver.startingPlace.
        CityPicker.from(this)
            .setLocatedCity(
                LocatedCity(
                    Driver.startingPlace?.city,
                    Driver.startingPlace?.province,
                    Driver.startingPlace?.cityCode
                )
            ).setHotCities(Driver.hotCities).setOnPickListener(object : OnPickListener {
                override fun onCancel() {

                }

                override fun onPick(position: Int, data: City?) {
                    var city = data?.name.toString()
                    // The suffix is added only when missing: "北京" becomes "北京市", while "上海市" stays
                    // the same.
                    if (!city.contains("市")) city += "市"
                    view!!.findViewById<TextView>(R.id.startingPlace).text = city
                    startCity = city
                    getData()
                }

                override fun onLocate() {
                }

            }).show()
    }


    /**
     * 获取保证金列表和介质列表
     */
    private fun init() {
        // The two requests run independently. On failure the lists keep their earlier content,
        // which on first load is empty.
        addDisposable(
            ApiServiceClient.apiService.getMarginList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    marginList.clear()
                    // Each price is cut to a whole number before it becomes text, so a price of
                    // 500.0 is shown as "500".
                    marginList.addAll(it.data.map { it.price.toInt().toString() })
                },
                    { })
        )
        addDisposable(
            ApiServiceClient.apiService.getMediumList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mediumList.clear()
                    mediumList.addAll(it.data.map { it.name })
                },
                    { })
        )
    }


    /**
     * Runs on the main thread because it touches the adapter through getData. Other event states
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.DRIVER_TASK_REFRESH -> {
                getData()
            }
            else -> {}
        }
    }

    /**
     * A pull to refresh reloads the first page. Tapping a row opens TaskDetailsActivity with that
     * order's id under "id".
     */
    private fun initRecyclerView() {
        view!!.findViewById<KYLHeaderView>(R.id.refreshLayout).setPtrHandler(object :
            PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                getData()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(applicationContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            loge("id: ${(adapter.data[position] as OrderListVo).id}")
            startActivity<TaskDetailsActivity>(
                "id" to (adapter.data[position] as OrderListVo).id
            )
        }

        // The adapter shows this view whenever setNewData gives it an empty list.
        val emptyView: View =
            View.inflate(applicationContext, R.layout.list_empty_layout, null)
        val textView = emptyView.findViewById<TextView>(R.id.text)
        textView.text = "暂无订单"
        adapter.emptyView = emptyView
        // Any footer from an earlier view is cleared first. setNewData replaces only the data, so
        // the footer stays.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(activity, R.layout.empty_foot_layout, null))
    }

    /**
     * 获取数据
     */
    fun getData() {
        // Blank filters are sent as null rather than as empty strings. The start city is always
        // sent, even when it is empty.
        loading(true, "正在加载...")
        // Always asks for page 1 and replaces the whole list. For example, sort 2 ("装货最早") sends
        // code "3". Only sort 1 adds a coordinate from Driver.startingPlace, such as "30.5,114.3",
        // and sends null when that place is unset.
        addDisposable(
            ApiServiceClient.apiService.getDriverOrderTask(
                1,
                if (driverDeposit.isBlank()) null else driverDeposit,
                if (endCity.isBlank()) null else endCity,
                if (maxWeight.isBlank()) null else maxWeight,
                if (mediumType.isBlank()) null else mediumType,
                if (minWeight.isBlank()) null else minWeight,
                startCity,
                // the server's codes: 1 离我最近 (from the driver's coordinate), 2 装货最晚, 3 装货最早
                arrayOf("0", "1", "3", "2")[sort],
                if (sort == 1) Driver.startingPlace?.let { "${it.latitude},${it.longitude}" } else null
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    stopRefresh()
                    // A successful response replaces all rows and does not append them.
                    adapter.setNewData(it.data)
                }, {
                    // A failed request keeps the rows already shown and ends the loading and
                    // refresh indicators.
                    loading(false)
                    stopRefresh()
                    loge(it.localizedMessage)
                })
        )
    }

    /**
     * Ends the pull-to-refresh animation and resets the adapter's load-more state once a request
     * finishes, whether it succeeded or failed.
     */
    private fun stopRefresh() {
        if (view!!.findViewById<KYLHeaderView>(R.id.refreshLayout) != null) {
            view!!.findViewById<KYLHeaderView>(R.id.refreshLayout).refreshComplete()
        }
        loading(false)
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or a missing result Intent leaves the earlier selection unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == selectFirstDriverCode) {
            firstDriverText?.text = data?.getStringExtra("name")
            // A result without an "id" extra stores 0 rather than null. That passes the
            // main-driver check in the dialog.
            firstDriverId = data.getLongExtra("id", 0L)
        } else if (requestCode == selectSecondDriverCode) {
            secondDriverText?.text = data?.getStringExtra("name")
            secondDriverId = data.getLongExtra("id", 0L)
        } else if (requestCode == selectPlateNumberCode) {
            plateNumberText?.text = data?.getStringExtra("name")
            plateNumberId = data.getLongExtra("id", 0L)
        }
    }


}
