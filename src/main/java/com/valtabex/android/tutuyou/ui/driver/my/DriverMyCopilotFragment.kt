/*
 * Builds the driver's "my" page. onViewCreated attaches five red count badges to the order-status
 * rows and wires click listeners that open the order, settings, profile, bulletin and
 * certification screens or dial a phone number. Each resume, and some event-bus messages, re-fetch
 * the user info and the order counts. The user-info response is written into App.configVo and
 * App.user, and init() then redraws the name, avatar, mobile, employer and certification label
 * from App.user. The badges must be assigned before any order-count response arrives, because its
 * success handler writes to all of them.
 */
package com.valtabex.android.tutuyou.ui.driver.my

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.widget.easylayout.EasyConstraintLayout
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.my.community.CommunityBulletinListActivity
import com.valtabex.android.tutuyou.ui.driver.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.valtabex.android.tutuyou.ui.salesman.my.SystemSettingActivity
import com.valtabex.android.tutuyou.ui.user.my.personal.PersonalDetailsActivity
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.valtabex.tutuyou.core.vo.IndexConfigVo
import com.valtabex.tutuyou.core.vo.OilOrderNumberVo
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 我的
 */
class DriverMyCopilotFragment : BaseFragment() {

    /**
     * These are lateinit and first assigned in onViewCreated; getOrderCount's success handler sets
     * all five, so touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var waitBadge: Badge
    private lateinit var receiveBadge: Badge
    private lateinit var conductBadge: Badge
    private lateinit var finishedBadge: Badge
    private lateinit var complaintBadge: Badge

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_my_copilot_driver, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()
        // Each badge is bound to its row layout with a red background, white text and a horizontal
        // offset of 10, and starts at 0 until getOrderCount supplies the real count.
        complaintBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.complaintLayout)).setBadgeBackgroundColor(resources.getColor(R.color.red)).setBadgeTextColor(resources.getColor(R.color.white)).setGravityOffset(10F, 0F, true).setBadgeNumber(0)

        conductBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.conductLayout)).setBadgeBackgroundColor(resources.getColor(R.color.red)).setBadgeTextColor(resources.getColor(R.color.white)).setGravityOffset(10F, 0F, true).setBadgeNumber(0)

        finishedBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.finishedLayout)).setBadgeBackgroundColor(resources.getColor(R.color.red)).setBadgeTextColor(resources.getColor(R.color.white)).setGravityOffset(10F, 0F, true).setBadgeNumber(0)

        receiveBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.receiveLayout)).setBadgeBackgroundColor(resources.getColor(R.color.red)).setBadgeTextColor(resources.getColor(R.color.white)).setGravityOffset(10F, 0F, true).setBadgeNumber(0)

        waitBadge = QBadgeView(applicationContext).bindTarget(requireView().findViewById<LinearLayout>(R.id.waitLayout)).setBadgeBackgroundColor(resources.getColor(R.color.red)).setBadgeTextColor(resources.getColor(R.color.white)).setGravityOffset(10F, 0F, true).setBadgeNumber(0)



        // The all-orders entry opens OrderActivity with no "index" extra, while the status rows
        // below pass 2 to 5; which tab opens depends on OrderActivity reading that extra.
        requireView().findViewById<LinearLayout>(R.id.allOrder).setOnClickListener {
            startActivity<OrderActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.receiveLayout).setOnClickListener {
            startActivity<OrderActivity>("index" to 2)
        }

        requireView().findViewById<LinearLayout>(R.id.conductLayout).setOnClickListener {
            startActivity<OrderActivity>("index" to 3)
        }

        requireView().findViewById<LinearLayout>(R.id.finishedLayout).setOnClickListener {
            startActivity<OrderActivity>("index" to 4)
        }

        requireView().findViewById<LinearLayout>(R.id.complaintLayout).setOnClickListener {
            startActivity<OrderActivity>("index" to 5)
        }

        requireView().findViewById<ConstraintLayout>(R.id.mySettingLayout).setOnClickListener {
            startActivity<SystemSettingActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.callPhone).setOnClickListener {
            // Nothing happens if App.user or its bossPhone is null, for example before the first
            // getUserConfig response has arrived.
            App.user?.bossPhone?.let { applicationContext.callPhone(it) }
        }

        requireView().findViewById<EasyConstraintLayout>(R.id.infoLayout).setOnClickListener {
            startActivity<PersonalDetailsActivity>()
        }

        requireView().findViewById<ConstraintLayout>(R.id.myCommunityBulletin).setOnClickListener {
            startActivity<CommunityBulletinListActivity>()
        }
        requireView().findViewById<ConstraintLayout>(R.id.contactCustomerService).setOnClickListener {
            // The customer-service number comes from App.configVo, which getUserConfig fills;
            // tapping does nothing while it is null.
            App.configVo?.phone?.let { applicationContext.callPhone(it) }
        }

        requireView().findViewById<TextView>(R.id.certificationStatus).setOnClickListener {
            // WEITIJIAO, WEITONGGUO and YITIJIAO all open certification; YISHENHE or a null user
            // falls into else, so the label does nothing for an already certified driver.
            when (App.user?.check) {
                UserCheckStatus.WEITIJIAO -> {
                    startActivity<DriverCertificationActivity>()
                }

                UserCheckStatus.WEITONGGUO -> {
                    startActivity<DriverCertificationActivity>()
                }
                UserCheckStatus.YITIJIAO -> {
                    startActivity<DriverCertificationActivity>()
                }
                else -> {}
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume means that returning from certification, order or settings
        // screens shows current data without an extra event.
        getUserConfig()
        getOrderCount()
    }


    /**
     * 获取配送员个人信息
     */
    private fun getUserConfig() {
        // The success handler uses t.data without a null check and does not inspect t.code; the
        // empty error handler leaves the previously shown values in place.
        val s = ApiServiceClient.apiService.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseResultEntity<IndexConfigVo> ->
                    App.configVo = t.data
                    // App.user is replaced by the userVo nested in the same response, so init()
                    // renders exactly what this request returned.
                    App.user = t.data.userVo
                    init()
                }, { t: Throwable ->
                })
        addDisposable(s)
    }

    private fun init() {
        // When not logged in, nothing is written and the views keep their layout defaults or
        // earlier values.
        if (Constant.IS_LOGIN) {
            requireView().findViewById<TextView>(R.id.name).text = App.user?.name
            val model = App.user?.headImage
            val imageView = requireView().findViewById<CircleImageView>(R.id.headImage)
            model.loadImage(R.mipmap.icon_default_head, imageView)
            requireView().findViewById<TextView>(R.id.mobile).text = App.user?.mobile.toString()
            requireView().findViewById<TextView>(R.id.boss).text = "雇主 ${App.user?.bossName}"
            /**
             * 按认证状态设置标签颜色和文字
             */
            when (App.user?.check) {
                // WEITONGGUO and WEITIJIAO share the not_certification colour but show different
                // text; any other status leaves the label as it was.
                UserCheckStatus.WEITONGGUO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.not_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "未通过"
                }

                UserCheckStatus.YISHENHE -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.pass_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "已认证"
                }
                UserCheckStatus.YITIJIAO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.in_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "审核中"
                }

                UserCheckStatus.WEITIJIAO -> {
                    requireView().findViewById<TextView>(R.id.certificationStatus).setBackgroundColor(resources.getColor(R.color.not_certification))
                    requireView().findViewById<TextView>(R.id.certificationStatus).text = "未认证"
                }
                else -> {}
            }

        }
    }


    /**
     * ThreadMode.MAIN delivers events on the UI thread, so both fetches start from the main thread
     * just as they do from onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // Order-related states (PUSH_ORDER, USER_ORDER_REFRESH, DRIVER_ORDER_REFRESH) refresh only
        // the badges. Login and certification states refresh only the user info and header.
        when (event.state) {
            EventMessage.EventState.PUSH_ORDER -> {
                getOrderCount()
            }
            EventMessage.EventState.LOGIN_SUCCESS -> {
                getUserConfig()
            }

            EventMessage.EventState.USER_ORDER_REFRESH -> {
                getOrderCount()
            }
            EventMessage.EventState.DRIVER_ORDER_REFRESH -> {
                getOrderCount()
            }
            EventMessage.EventState.WECHAT_LOGIN_OK -> {
                getUserConfig()
            }
            EventMessage.EventState.CERTIFICATION_CANCEL -> {
                getUserConfig()
            }
            EventMessage.EventState.CERTIFICATION_COMPLETE -> {
                getUserConfig()
            }

            else -> {}
        }
    }


    /**
     * 获取订单消息条数
     */
    private fun getOrderCount() {
        // When not logged in, no request is made and the loading indicator is never shown.
        if (Constant.IS_LOGIN) {
            loading(true)
            val userType = 2
            val s = ApiServiceClient.apiService.getOrderNumber(userType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t: BaseResultEntity<OilOrderNumberVo> ->
                        loading(false)
                        // Only code 1000 updates the badges. Any other code leaves the previous
                        // counts, but loading(false) has already run on both success and failure.
                        when (t.code) {
                            1000 -> {
                                // Each count is nullable and converted with toInt(); a count of 3
                                // shows 3, while a missing count resets the badge to 0.
                                complaintBadge.setBadgeNumber(t.data.complaintNumber?.toInt() ?: 0)
                                conductBadge.setBadgeNumber(t.data.conductNumber?.toInt() ?: 0)
                                finishedBadge.setBadgeNumber(t.data.finishNumber?.toInt() ?: 0)
                                receiveBadge.setBadgeNumber(t.data.receiveNumber?.toInt() ?: 0)
                                waitBadge.setBadgeNumber(t.data.waitNumber?.toInt() ?: 0)

                            }
                        }
                    }, { t: Throwable ->
                        loading(false)
                    })
            addDisposable(s)
        }
    }

}
