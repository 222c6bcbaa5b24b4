/*
 * Builds the user's "my" screen: a profile header, order-count badges for the oil-order and
 * rent-lock-order rows, shortcut entries, and a horizontal list of set meals that can be bought.
 * Most entries first pass through isLoginOrAut, which blocks the tap and shows a toast when the
 * user is not logged in or has a WEITIJIAO or YITIJIAO check status; otherwise they open another
 * activity. The header and counts are filled by init from App.user and Constant.IS_LOGIN, and
 * three Rx requests refresh the badges, the store count and the set-meal list on the main thread.
 * init runs at the end of onViewCreated, again in onResume when logged in, and on login or
 * certification events, so the badges and views must exist before any of those calls.
 */
package com.valtabex.android.tutuyou.ui.user.my

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.easylayout.EasyConstraintLayout
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.salesman.my.SystemSettingActivity
import com.valtabex.android.tutuyou.ui.user.homepage.pay.RechargeActivity
import com.valtabex.android.tutuyou.ui.user.my.evaluation.MyEvaluationActivity
import com.valtabex.android.tutuyou.ui.user.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.user.my.personal.PersonalDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.rentorder.RentLockOrderActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.CanBuySetMealListActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.MySetMealActivity
import com.valtabex.android.tutuyou.ui.user.my.store.MyStoreActivity
import com.valtabex.android.tutuyou.ui.user.my.store.NewStoreActivity
import com.valtabex.android.tutuyou.ui.user.my.wallet.MyWalletActivity
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.valtabex.tutuyou.core.enums.UserType
import com.valtabex.tutuyou.core.vo.SetMealVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import q.rorbin.badgeview.QBadgeView

/**
 * Fragment for the user's personal page; it reads global login state from Constant and App and
 * refreshes itself through event-bus messages and API calls.
 */
class MyFragment: BaseFragment() {
    /**
     * One badge per status layout, five for oil orders and five for rent-lock orders; all are
     * lateinit and first assigned in onViewCreated, so getOrderCount must not run before that.
     */
    private lateinit var waitBadge: q.rorbin.badgeview.Badge
    private lateinit var receiveBadge: q.rorbin.badgeview.Badge
    private lateinit var conductBadge: q.rorbin.badgeview.Badge
    private lateinit var finishedBadge: q.rorbin.badgeview.Badge
    private lateinit var complaintBadge: q.rorbin.badgeview.Badge
    private lateinit var lockClaimBadge: q.rorbin.badgeview.Badge
    private lateinit var lockUseBadge: q.rorbin.badgeview.Badge
    private lateinit var lockReturnBadge: q.rorbin.badgeview.Badge
    private lateinit var lockFinishBadge: q.rorbin.badgeview.Badge
    private lateinit var lockComplaintBadge: q.rorbin.badgeview.Badge
    /**
     * Tracks whether the balance text is shown in plain form; only the showBalance click handler
     * flips it.
     */
    private var isShowBalance = true
    /**
     * Created on first use, which may be inside getCanBuySetMealList (called from init) before
     * initCanBuySetMealRecycler attaches it, so both calls see the same instance.
     */
    private val setMealAdapter: RecommendSetMealAdapter by lazy {
        RecommendSetMealAdapter()
    }

    /**
     * Registers for event-bus messages before inflating, so onEventMessage can already be
     * delivered while the view is being set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEvent()
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    /**
     * Creates the ten badges with a count of 0, wires every clickable entry, sets the balance
     * show/hide toggle, then calls init and attaches the set-meal list; the badges are created
     * first because init may call getOrderCount, which writes to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //将后加的view通过badgeview的形式放在图片右上角
        //油品订单
        //待提交
        waitBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.waitLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //待接单
        receiveBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.receiveLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //运送中
        conductBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.conductLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //已完成
        finishedBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.finishedLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //申诉中
        complaintBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.complaintLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //租赁锁订单
        //待认领
        lockClaimBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.lockClaimLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //使用中
        lockUseBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.lockUseLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //归还中
        lockReturnBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.lockReturnLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)

        //已完成
        lockFinishBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.lockFinishedLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //申诉中
        lockComplaintBadge = QBadgeView(applicationContext).bindTarget(view.findViewById(R.id.lockComplaintLayout))
            .setBadgeBackgroundColor(resources.getColor(R.color.red))
            .setBadgeTextColor(resources.getColor(R.color.white))
            .setGravityOffset(10F, 0F, true)
            .setBadgeNumber(0)
        //全部油品订单
        view.findViewById<LinearLayout>(R.id.allOrder).setOnClickListener {
            // isLoginOrAut returns true when the tap must be ignored, so the early return blocks
            // navigation and the helper has already shown the reason.
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            // The "index" extra is 0 for the all-orders entry; the five oil-order status layouts
            // below pass 1 to 5 in the same order as their badges, and the rent-lock entries
            // follow the same 0 to 5 pattern.
            activity!!.startActivity<OrderActivity>("index" to 0)
        }
        //全部租赁锁订单
        view.findViewById<LinearLayout>(R.id.lockAllOrder).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 0)
        }
        //全部套餐
        view.findViewById<LinearLayout>(R.id.allSetMeal).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<CanBuySetMealListActivity>()
        }
        //我的套餐
        view.findViewById<ConstraintLayout>(R.id.mySetMeal).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            // Opens the user's own set meals with "isNotSelect" set to true, which separates this
            // entry from any other way of opening MySetMealActivity.
            activity!!.startActivity<MySetMealActivity>("isNotSelect" to true)
        }
        //待提交
        view.findViewById<LinearLayout>(R.id.waitLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            // Pass 1 for waitLayout; receive, conduct, finished and complaint follow with 2, 3, 4
            // and 5.
            activity!!.startActivity<OrderActivity>("index" to 1)
        }
        //待接单
        view.findViewById<LinearLayout>(R.id.receiveLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<OrderActivity>("index" to 2)
        }
        //运送中
        view.findViewById<LinearLayout>(R.id.conductLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<OrderActivity>("index" to 3)
        }
        //已完成
        view.findViewById<LinearLayout>(R.id.finishedLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<OrderActivity>("index" to 4)
        }
        //申诉中
        view.findViewById<LinearLayout>(R.id.complaintLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<OrderActivity>("index" to 5)
        }
        //待认领
        view.findViewById<LinearLayout>(R.id.lockClaimLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 1)
        }
        //使用中
        view.findViewById<LinearLayout>(R.id.lockUseLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 2)
        }
        //归还中
        view.findViewById<LinearLayout>(R.id.lockReturnLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 3)
        }
        //已完成
        view.findViewById<LinearLayout>(R.id.lockFinishedLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 4)
        }
        //申诉中
        view.findViewById<LinearLayout>(R.id.lockComplaintLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 5)
        }
        // The profile header and the settings entry check only the login flag, so a logged-in user
        // can open them whatever the check status is.
        view.findViewById<EasyConstraintLayout>(R.id.infoLayout).setOnClickListener {
            if (!Constant.IS_LOGIN){
                activity!!.toast("请登录后操作")
                activity!!.startActivity<LoginActivity>()
                return@setOnClickListener
            }
            activity!!.startActivity<PersonalDetailsActivity>()
        }
        view.findViewById<ConstraintLayout>(R.id.mySettingLayout).setOnClickListener {
            if (!Constant.IS_LOGIN){
                activity!!.toast("请登录后操作")
                activity!!.startActivity<LoginActivity>()
                return@setOnClickListener
            }
            activity!!.startActivity<SystemSettingActivity>()
        }
        view.findViewById<ConstraintLayout>(R.id.myStoreLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            // Which store screen opens depends on the user type; a JIAYOUZHAN_GUANLI user gets the
            // shop they belong to, and any other type, including a null user, does nothing.
            when(App.user?.type){
                UserType.JIAYOUZHAN_LAOBAN ->{
                    activity!!.startActivity<MyStoreActivity>()
                }
                UserType.JIAYOUZHAN_GUANLI ->{
                    // App.user is non-null here because the when matched a type read from it;
                    // shopId goes through unchanged, and "staff" is true for this user type.
                    activity!!.startActivity<NewStoreActivity>("id" to App.user!!.shopId,"staff" to true)
                }
                else -> {}
            }
        }
        view.findViewById<ConstraintLayout>(R.id.myEvaluation).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<MyEvaluationActivity>()
        }
        // Recharge does not call isLoginOrAut, so it opens even when logged out.
        view.findViewById<ImageView>(R.id.recharge).setOnClickListener {
            activity!!.startActivity<RechargeActivity>()
        }
        // Only the check status decides the outcome: WEITONGGUO, YITIJIAO and WEITIJIAO all open
        // the certification screen, while YISHENHE and a null status do nothing.
        view.findViewById<TextView>(R.id.certificationStatus).setOnClickListener{
            when(App.user?.check){
                UserCheckStatus.WEITONGGUO ->{
                    activity!!.startActivity<EnterpriseCertificationActivity>()
                }
                UserCheckStatus.YISHENHE ->{
                }
                UserCheckStatus.YITIJIAO->{
                    activity!!.startActivity<EnterpriseCertificationActivity>()
                }
                UserCheckStatus.WEITIJIAO->{
                    activity!!.startActivity<EnterpriseCertificationActivity>()
                }
                else -> {}
            }
        }
        view.findViewById<ConstraintLayout>(R.id.contactCustomerService).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            // Dials only when the config and its phone are both present; otherwise the tap has no
            // visible effect after passing the login check.
            App.configVo?.phone?.let { applicationContext.callPhone(it) }
        }
        view.findViewById<LinearLayout>(R.id.myBalanceLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<MyWalletActivity>()
        }
        view.findViewById<ConstraintLayout>(R.id.myOrderLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<OrderActivity>("index" to 0)
        }
        view.findViewById<ConstraintLayout>(R.id.myRentLockLayout).setOnClickListener {
            if (isLoginOrAut()){
                return@setOnClickListener
            }
            activity!!.startActivity<RentLockOrderActivity>("index" to 0)
        }

        // The toggle starts in the shown state to match isShowBalance being true, with the
        // open-eye icon.
        R.mipmap.icon_zhengyan.loadImage(view.findViewById<ImageView>(R.id.showBalanceImg))
        view.findViewById<FrameLayout>(R.id.showBalance).setOnClickListener {
            // Flipping the flag swaps the balance text between plain form and dot masking and
            // changes the icon; the order and rent counts are not affected.
            isShowBalance = !isShowBalance
            if (isShowBalance) {
                view.findViewById<TextView>(R.id.balance).transformationMethod = HideReturnsTransformationMethod.getInstance()
                R.mipmap.icon_zhengyan.loadImage(view.findViewById<ImageView>(R.id.showBalanceImg))
            } else {
                view.findViewById<TextView>(R.id.balance).transformationMethod = PasswordTransformationMethod.getInstance()
                R.mipmap.icon_biyan.loadImage(view.findViewById<ImageView>(R.id.showBalanceImg))
            }
        }
        // init runs before initCanBuySetMealRecycler, so the set-meal request may start before the
        // adapter is attached; the result arrives later on the main thread, after the adapter is
        // set.
        init()
        initCanBuySetMealRecycler()
    }


    /**
     * Returns true to mean "blocked". Not logged in also opens LoginActivity; a WEITIJIAO or
     * YITIJIAO status only shows a toast. Any other status, including WEITONGGUO or a null
     * loginResult user, lets the action through.
     */
    private fun isLoginOrAut(): Boolean{
        if (!Constant.IS_LOGIN){
            activity!!.toast("请登录后操作")
            activity!!.startActivity<LoginActivity>()
            return true
        }
        // This reads the status from App.loginResult?.user, while init and the other handlers read
        // App.user.
        if (App.loginResult?.user?.check == UserCheckStatus.WEITIJIAO){
            activity!!.toast("请先进行实名认证")
            return true
        }
        if (App.loginResult?.user?.check == UserCheckStatus.YITIJIAO){
            activity!!.toast("实名认证审核中，请等待审核通过")
            return true
        }
        // Reached when logged in and the status is neither WEITIJIAO nor YITIJIAO, so the caller
        // goes on with its action.
        return false
    }

    // 初始化
    private fun init() {
        // Requires the fragment view to exist, because every branch uses view!!. When logged in,
        // App.user and its balances must also be non-null, or the balance line throws.
        if (Constant.IS_LOGIN) {
            view!!.findViewById<TextView>(R.id.balance).transformationMethod = HideReturnsTransformationMethod.getInstance()
            view!!.findViewById<TextView>(R.id.placeOrderCount).transformationMethod = HideReturnsTransformationMethod.getInstance()
            view!!.findViewById<TextView>(R.id.rentNumber).transformationMethod = HideReturnsTransformationMethod.getInstance()
            view!!.findViewById<TextView>(R.id.certificationStatus).visibility =View.VISIBLE
            // A missing star value shows one star rather than zero.
            view!!.findViewById<ProperRatingBar>(R.id.ratingBar).setRating(App.user?.star ?: 1)
            (App.user?.headImage).loadImage(R.mipmap.icon_default_head, view!!.findViewById<CircleImageView>(R.id.headImage))
            view!!.findViewById<TextView>(R.id.name).text = App.user?.name ?: ""
            // The balance is shown as a Double after the currency sign, so a balance of 10 becomes
            // "￥10.0" and 12.5 becomes "￥12.5".
            view!!.findViewById<TextView>(R.id.balance).text = "￥${App.user!!.balances!!.toDouble()}"
            // Null order and lock counts show as 0 instead of the text "null".
            view!!.findViewById<TextView>(R.id.placeOrderCount).text = "${App.user?.orderNumber ?: 0}"
            view!!.findViewById<TextView>(R.id.rentNumber).text = "${App.user?.lockNumber ?: 0}"
            // Sets the colour and text of the certification label from App.user's check status; a
            // null status leaves the label as it was.
            when (App.user?.check) {
                UserCheckStatus.YISHENHE -> {//已审核
                    view!!.findViewById<TextView>(R.id.certificationStatus).backgroundColor = resources.getColor(R.color.pass_certification)
                    view!!.findViewById<TextView>(R.id.certificationStatus).text = "已认证"
                }
                UserCheckStatus.WEITIJIAO -> {//未提交
                    view!!.findViewById<TextView>(R.id.certificationStatus).backgroundColor = resources.getColor(R.color.not_certification)
                    view!!.findViewById<TextView>(R.id.certificationStatus).text = "未认证"
                }
                UserCheckStatus.YITIJIAO -> {//已提交
                    view!!.findViewById<TextView>(R.id.certificationStatus).backgroundColor = resources.getColor(R.color.in_certification)
                    view!!.findViewById<TextView>(R.id.certificationStatus).text = "审核中"
                }
                UserCheckStatus.WEITONGGUO -> {//未通过
                    view!!.findViewById<TextView>(R.id.certificationStatus).backgroundColor = resources.getColor(R.color.not_certification)
                    view!!.findViewById<TextView>(R.id.certificationStatus).text = "未通过"
                }
                else -> {}
            }
            // Both counts need a logged-in user. getOrderCount also returns early unless the
            // status is YISHENHE, and getCount shows the store count only for a JIAYOUZHAN_LAOBAN
            // user.
            getOrderCount()
            getCount()
        }else{
            // When logged out, the balance and counts are masked with dots instead of cleared, so
            // any earlier text stays in the view.
            view!!.findViewById<TextView>(R.id.balance).transformationMethod = PasswordTransformationMethod.getInstance()
            view!!.findViewById<TextView>(R.id.placeOrderCount).transformationMethod = PasswordTransformationMethod.getInstance()
            view!!.findViewById<TextView>(R.id.rentNumber).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The set-meal list is requested whether or not the user is logged in.
        getCanBuySetMealList()
    }

    /**
     * Refreshes the header on each return to the screen, but only when logged in; a logged-out
     * state keeps whatever init last drew.
     */
    override fun onResume() {
        super.onResume()
        if (Constant.IS_LOGIN) {
            init()
            getOrderCount()
        }
    }

    /**
     * Runs on the main thread because the handlers touch views. Order refreshes and pushed orders
     * only reload the badges, while certification, WeChat login and normal login rerun init in
     * full.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // States not listed fall into the empty else branch and are ignored.
        when (event.state){
            EventMessage.EventState.USER_ORDER_REFRESH ->{
                getOrderCount()
            }
            EventMessage.EventState.CERTIFICATION_COMPLETE ->{
                init()
            }
            EventMessage.EventState.PUSH_ORDER ->{
                getOrderCount()
            }
            EventMessage.EventState.WECHAT_LOGIN_OK ->{
                init()
            }
            EventMessage.EventState.LOGIN_SUCCESS ->{
                init()
            }
            else -> {}
        }
    }

    private fun initCanBuySetMealRecycler() {
        // Horizontal, non-reversed layout so the recommended set meals scroll sideways in a single
        // row.
        view!!.findViewById<RecyclerView>(R.id.recommendSetMeal).layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recommendSetMeal).adapter = setMealAdapter
    }

    /**
     * Shows loading, fetches the list off the main thread and handles the result on it; both the
     * result and the error paths turn loading off.
     */
    private fun getCanBuySetMealList() {
        loading(true)
        val apiService = ApiServiceClient.apiService.getCanBuySetMealList(1)
        //订阅
        val disposable = apiService.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    loading(false)
                    // Only code 1000 replaces the adapter data; any other code or an error leaves
                    // the list as it was.
                    if (entity.code == 1000) {
                        setMealAdapter.setNewData(entity.data)
                    }
                },
                { loading(false) }
            )
        // The subscription is passed to addDisposable on BaseFragment instead of being kept in
        // this class.
        addDisposable(disposable)
    }

    /**
     * 获取油品数量
     */
    private fun getOrderCount(){
        // Users whose status is not YISHENHE make no request, so their badges keep their last
        // values, which is 0 after onViewCreated.
        if (App.user?.check != UserCheckStatus.YISHENHE){
            return
        }
        loading(true)
        val apiService = ApiServiceClient.apiService.getOrderNumber(1)
        //订阅
        val disposable = apiService.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    loading(false)
                    if (entity.code == 1000) {
                        // Each count is converted with toInt, and null becomes 0; for example a
                        // null complaintNumber with conductNumber 3 sets the complaint badge to 0
                        // and the conduct badge to 3.
                        complaintBadge.setBadgeNumber(entity.data.complaintNumber?.toInt() ?: 0)
                        conductBadge.setBadgeNumber(entity.data.conductNumber?.toInt() ?: 0)
                        finishedBadge.setBadgeNumber(entity.data.finishNumber?.toInt() ?: 0)
                        receiveBadge.setBadgeNumber(entity.data.receiveNumber?.toInt() ?: 0)
                        waitBadge.setBadgeNumber(entity.data.waitNumber?.toInt() ?: 0)
                        // The rent-lock badges come from the same response as the oil-order
                        // badges, so one request refreshes all ten.
                        lockClaimBadge.setBadgeNumber(entity.data.lockClaimNumber?.toInt()?:0)
                        lockUseBadge.setBadgeNumber(entity.data.lockUseNumber?.toInt()?:0)
                        lockReturnBadge.setBadgeNumber(entity.data.lockReturnNumber?.toInt()?:0)
                        lockFinishBadge.setBadgeNumber(entity.data.lockFinishNumber?.toInt()?:0)
                        lockComplaintBadge.setBadgeNumber(entity.data.lockComplaintNumber?.toInt()?:0)
                    }
                },
                { loading(false) }
            )
        addDisposable(disposable)
    }

    private fun getCount() {
        loading(true)
        val apiService = ApiServiceClient.apiService.getShopNumber()
        //订阅
        val disposable = apiService.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    loading(false)
                    if (entity.code == 1000) {
                        // The user type is read when the response arrives, not when the request
                        // starts, so a change in between affects which branch runs.
                        if (App.user?.type ==UserType.JIAYOUZHAN_LAOBAN) {
                            view!!.findViewById<TextView>(R.id.myStoreCount).visibility =View.VISIBLE
                            // Appends the count suffix to the shop number, so 3 shows as "3个" and
                            // a null shopNumber shows as "0个".
                            view!!.findViewById<TextView>(R.id.myStoreCount).text = "${entity.data.shopNumber?:0}个"
                        } else {
                            view!!.findViewById<TextView>(R.id.myStoreCount).visibility =View.GONE
                        }
                    }
                },
                { loading(false) }
            )
        addDisposable(disposable)
    }

    /**
     * An inner class that starts with null data and a fixed item layout; setNewData in
     * getCanBuySetMealList is what fills it.
     */
    inner class RecommendSetMealAdapter : BaseQuickAdapter<SetMealVo, BaseViewHolder>(R.layout.item_recommend_setmeal, null) {
        override fun convert(helper: BaseViewHolder, item: SetMealVo) {
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.price, "￥${item.totalPrice}")
            // The serviceStartTime view shows the name of the item's type, not a time value.
            helper.setText(R.id.serviceStartTime, item.type.name)
        }
    }
}
