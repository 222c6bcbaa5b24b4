/*
 * Shows the driver's "my" page: it fills profile fields, a maskable balance, a certification label
 * and per-status order badges, and opens other screens when items are tapped. onViewCreated builds
 * the five badges and all click handlers. onResume then starts two requests. getUserConfig stores
 * the user and config into App and calls init to fill the text views, while getOrderCount writes
 * counts into the badges. Event messages re-run the same two requests. The badges are lateinit and
 * used only by getOrderCount, which runs from onResume after onViewCreated has assigned them.
 */
package com.valtabex.android.tutuyou.ui.driver.my

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.easylayout.EasyConstraintLayout
import com.valtabex.android.common.widget.ratingbar.ProperRatingBar
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.my.car.CarListActivity
import com.valtabex.android.tutuyou.ui.driver.my.community.CommunityBulletinListActivity
import com.valtabex.android.tutuyou.ui.driver.my.driver.DriverListActivity
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginActivity
import com.valtabex.android.tutuyou.ui.driver.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.driver.my.route.MySubscribeRouteActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.valtabex.android.tutuyou.ui.salesman.my.SystemSettingActivity
import com.valtabex.android.tutuyou.ui.user.my.evaluation.MyEvaluationActivity
import com.valtabex.android.tutuyou.ui.user.my.personal.PersonalDetailsActivity
import com.valtabex.android.tutuyou.ui.user.my.wallet.MyWalletActivity
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 司机我的
 */
class DriverMyFragment : BaseFragment() {

    /**
     * Tracks whether the balance text is shown plainly (true) or masked (false); the eye icon's
     * click handler flips it.
     */
    private var isShowBalance = true
    /**
     * One badge per order-status row, assigned in onViewCreated and updated only in getOrderCount.
     */
    private lateinit var waitBadge  : Badge
    private lateinit var receiveBadge: Badge
    private lateinit var conductBadge  : Badge
    private lateinit var finishedBadge  : Badge
    private lateinit var complaintBadge  : Badge

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_driver, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        // Uses whatever App.user holds now, with the default head mipmap passed as the fallback;
        // fresh user data arrives only later, after getUserConfig runs in onResume.
        App.user?.headImage.loadImage(R.mipmap.icon_default_head, requireView().findViewById<CircleImageView>(R.id.headImage))
        // The starting open-eye icon matches isShowBalance being true.
        R.mipmap.icon_zhengyan.loadImage(requireView().findViewById<ImageView>(R.id.showBalanceImg))

        requireView().findViewById<ImageView>(R.id.showBalanceImg).setOnClickListener {
            // Only the display is changed: HideReturnsTransformationMethod shows the balance text
            // as it is, and PasswordTransformationMethod masks each character. The balance string
            // itself, set in init, is never touched.
            isShowBalance = !isShowBalance
            if (isShowBalance) {
                requireView().findViewById<TextView>(R.id.balance).transformationMethod = HideReturnsTransformationMethod.getInstance()
                R.mipmap.icon_zhengyan.loadImage(requireView().findViewById<ImageView>(R.id.showBalanceImg))
            } else {
                requireView().findViewById<TextView>(R.id.balance).transformationMethod = PasswordTransformationMethod.getInstance()
                R.mipmap.icon_biyan.loadImage(requireView().findViewById<ImageView>(R.id.showBalanceImg))
            }
        }

        // Each badge is bound to its status row with a red background, white text and a 10 by 0
        // offset (the true flag makes it dp), and starts at 0 until counts arrive.
        complaintBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.complaintLayout))
                .setBadgeBackgroundColor(resources.getColor(R.color.red))
                .setBadgeTextColor(resources.getColor(R.color.white))
                .setGravityOffset(10f, 0f, true)
                .setBadgeNumber(0)
        conductBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.conductLayout))
                .setBadgeBackgroundColor(resources.getColor(R.color.red))
                .setBadgeTextColor(resources.getColor(R.color.white))
                .setGravityOffset(10f, 0f, true)
                .setBadgeNumber(0)
        finishedBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.finishedLayout))
                .setBadgeBackgroundColor(resources.getColor(R.color.red))
                .setBadgeTextColor(resources.getColor(R.color.white))
                .setGravityOffset(10f, 0f, true)
                .setBadgeNumber(0)
        receiveBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.receiveLayout))
                .setBadgeBackgroundColor(resources.getColor(R.color.red))
                .setBadgeTextColor(resources.getColor(R.color.white))
                .setGravityOffset(10f, 0f, true)
                .setBadgeNumber(0)

        waitBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.waitLayout))
                .setBadgeBackgroundColor(resources.getColor(R.color.red))
                .setBadgeTextColor(resources.getColor(R.color.white))
                .setGravityOffset(10f, 0f, true)
                .setBadgeNumber(0)


        // Without an index extra, OrderActivity picks its own default tab. The status rows below
        // pass index 1 to 5 in this order: wait, receive, conduct, finished, complaint.
        requireView().findViewById<LinearLayout>(R.id.allOrder).setOnClickListener {
            startActivity<OrderActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.waitLayout).setOnClickListener {
            startActivity<OrderActivity>(
                    "index" to 1
            )
        }

        requireView().findViewById<LinearLayout>(R.id.receiveLayout).setOnClickListener {
            startActivity<OrderActivity>(
                    "index" to 2
            )
        }

        requireView().findViewById<LinearLayout>(R.id.conductLayout).setOnClickListener {
            startActivity<OrderActivity>(
                    "index" to 3
            )
        }

        requireView().findViewById<LinearLayout>(R.id.finishedLayout).setOnClickListener {
            startActivity<OrderActivity>(
                    "index" to 4
            )
        }

        requireView().findViewById<LinearLayout>(R.id.complaintLayout).setOnClickListener {
            startActivity<OrderActivity>(
                    "index" to 5
            )
        }


        requireView().findViewById<ConstraintLayout>(R.id.myMarginLayout).setOnClickListener {
            startActivity<MyMarginActivity>()
        }

        // The type value 1 is read by the evaluation screen; its meaning is defined there.
        requireView().findViewById<ConstraintLayout>(R.id.myEvaluation).setOnClickListener {
            startActivity<MyEvaluationActivity>(
                    "type" to 1
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.mySettingLayout).setOnClickListener {
            startActivity<SystemSettingActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.myRouteLayout).setOnClickListener {
            startActivity<MySubscribeRouteActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.myCarLayout).setOnClickListener {
            startActivity<CarListActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.mDriverLayout).setOnClickListener {
            startActivity<DriverListActivity>()
        }

        requireView().findViewById<EasyConstraintLayout>(R.id.infoLayout).setOnClickListener {
            startActivity<PersonalDetailsActivity>()
        }

        // The order-count row opens the same screen as allOrder, with no index.
        requireView().findViewById<ConstraintLayout>(R.id.orderCountLayout).setOnClickListener {
            startActivity<OrderActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.myBalanceLayout).setOnClickListener {
            startActivity<MyWalletActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.contactCustomerService).setOnClickListener {
            // Dials only when a config with a phone number is present. configVo is set by
            // getUserConfig, so a tap before the first successful response does nothing.
            App.configVo?.phone?.let { applicationContext.callPhone(it) }
        }

        requireView().findViewById<ConstraintLayout>(R.id.myCommunityBulletin).setOnClickListener {
            startActivity<CommunityBulletinListActivity>()
        }

        requireView().findViewById<TextView>(R.id.certificationStatus).setOnClickListener {
            // WEITIJIAO, YITIJIAO and WEITONGGUO open the certification screen. YISHENHE, a null
            // user and any other status do nothing.
            when (App.user?.check) {
                UserCheckStatus.WEITIJIAO -> {
                    startActivity<DriverCertificationActivity>()
                }
                UserCheckStatus.YITIJIAO -> {
                    startActivity<DriverCertificationActivity>()
                }
                UserCheckStatus.YISHENHE -> {
                }
                UserCheckStatus.WEITONGGUO -> {
                    startActivity<DriverCertificationActivity>()
                }

                else -> {}
            }
        }
    }

    override fun onResume() {
        // Both requests run again on every resume, so changes made on other screens (wallet,
        // certification, orders) show when the user comes back.
        super.onResume()
        getUserConfig()
        getOrderCount()
    }

    @SuppressLint("CheckResult")
    private fun getUserConfig() {
        // The request runs on the io scheduler and delivers on the main thread, because init
        // writes to views. The subscription is handed to addDisposable. Errors are swallowed, so
        // the views keep their previous values.
        addDisposable(
                ApiServiceClient.apiService.getUserInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Both globals are written before init because init reads App.user.
                            // configVo is also what the customer-service click handler uses.
                            App.configVo = it.data
                            App.user = it.data.userVo
                            init()
                        }, {

                        })
        )
    }

    private fun init() {
        // When Constant.IS_LOGIN is false, nothing is filled and the layout's own defaults stay.
        if (Constant.IS_LOGIN) {
            requireView().findViewById<TextView>(R.id.name).text = App.loginResult?.user?.name
            // A missing star value shows as a rating of 1.
            requireView().findViewById<ProperRatingBar>(R.id.ratingBar).setRating(App.user?.star?:1)
            // The balance gets a yen sign prefix, and a null balance shows as ￥0. For example,
            // balances 12.5 gives "￥12.5".
            requireView().findViewById<TextView>(R.id.balance).text = "￥" + (App.user?.balances ?: 0)
            requireView().findViewById<TextView>(R.id.orderCount).text = (App.user?.orderNumber ?: 0).toString()
            // The deposit, car count and driver count each get a fixed text suffix, with null
            // shown as 0. For example, carNumber 3 gives "3辆".
            requireView().findViewById<TextView>(R.id.margin).text = (App.user?.driverDeposit ?: 0).toString() + "/去缴纳"
            requireView().findViewById<TextView>(R.id.myCarCount).text = (App.user?.carNumber ?: 0).toString() + "辆"
            requireView().findViewById<TextView>(R.id.myDriverCount).text = (App.user?.driverNumber ?: 0).toString() + "人"


            // Covers the same four statuses as the click handler. WEITIJIAO and WEITONGGUO share
            // the not_certification color but get different labels. Any other value leaves the
            // label and color from the previous call.
            when (App.user?.check) {
                UserCheckStatus.WEITIJIAO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.not_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "未认证"
                }
                UserCheckStatus.YITIJIAO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.in_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "审核中"
                }
                UserCheckStatus.YISHENHE -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.pass_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "已认证"
                }
                UserCheckStatus.WEITONGGUO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.not_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "未通过"
                }
                else -> {}
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handlers here can start requests
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // Order-related events reload only the badge counts. Login and certification events reload
        // the whole user info, since the name, status label and counts come from it.
        when (event.state) {
            //接到订单的推送
            EventMessage.EventState.PUSH_ORDER -> {
                getOrderCount()
            }
            //用户订单状态改变
            EventMessage.EventState.USER_ORDER_REFRESH -> {
                getOrderCount()
            }
            //司机订单状态改变
            EventMessage.EventState.DRIVER_ORDER_REFRESH -> {
                getOrderCount()
            }
            EventMessage.EventState.LOGIN_SUCCESS,
            EventMessage.EventState.WECHAT_LOGIN_OK,
            EventMessage.EventState.CERTIFICATION_CANCEL,
            EventMessage.EventState.CERTIFICATION_COMPLETE  -> {
                getUserConfig()
            }
            else -> {}
        }
    }

    @SuppressLint("CheckResult")
    private fun getOrderCount() {
        // Skipped when not logged in, so the badges keep their previous numbers.
        if (Constant.IS_LOGIN) {
            // Both the success and the error callbacks turn the loading indicator back off.
            loading(true)
            addDisposable(
                    ApiServiceClient.apiService.getOrderNumber(2).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                loading(false)
                                // The badges change only when the response code is 1000; any other
                                // code leaves them as they were. Each nullable count is converted
                                // with toInt and falls back to 0, so a null waitNumber clears the
                                // wait badge to 0.
                                if (it.code == 1000) {
                                    complaintBadge.setBadgeNumber(it.data.complaintNumber?.toInt()?:0)
                                    conductBadge.setBadgeNumber(it.data.conductNumber?.toInt()?:0)
                                    finishedBadge.setBadgeNumber(it.data.finishNumber?.toInt()?:0)
                                    receiveBadge.setBadgeNumber(it.data.receiveNumber?.toInt()?:0)
                                    waitBadge.setBadgeNumber(it.data.waitNumber?.toInt()?:0)
                                }
                            }, {
                                loading(false)
                            })
            )
        }
    }
}
