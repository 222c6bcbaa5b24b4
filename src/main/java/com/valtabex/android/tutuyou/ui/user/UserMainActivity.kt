/*
 * Hosts the user's four main screens as fragments behind a bottom tab bar and keeps the last
 * accepted tab in currentTabIndex, which onResume reapplies. The third tab can be opened only when
 * logged in; otherwise the login screen starts and the bar returns to the previous tab. Every
 * resume refreshes the location and reloads the user configuration into App. EventBus messages on
 * the main thread send intercepted HTTP results to login or certification screens, and replace
 * this activity when a driver, copilot or salesman logs in. The back key posts an event and exits
 * only on a second press within two seconds.
 */
package com.valtabex.android.tutuyou.ui.user

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.KeyEvent

import cn.jpush.android.api.JPushInterface

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.entity.TabEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.Driver
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.DriverCopilotActivity
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity
import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.valtabex.android.tutuyou.ui.salesman.SalesmanActivity
import com.valtabex.android.tutuyou.ui.user.homepage.HomePageFragment
import com.valtabex.android.tutuyou.ui.user.message.MessageFragment
import com.valtabex.android.tutuyou.ui.user.my.MyFragment
import com.valtabex.android.tutuyou.ui.user.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.user.rentlock.RentLockFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_user_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class UserMainActivity : BaseActivity() {

    /**
     * Last tab the user was allowed to open. It is the fallback when tab 2 is refused, and the
     * certification events set it to 3 so the next onResume selects the last tab.
     */
    private var currentTabIndex = 0
    /**
     * Time in milliseconds of the previous back press. It starts at 0, so the first press always
     * shows the toast, because the elapsed time is far above 2000.
     */
    private var firstTime = 0L

    /**
     * The titles, both icon arrays and mFragments are parallel and indexed by tab position. They
     * need the same length and order, because the loop below indexes the icon arrays by title
     * index.
     */
    private val mTitles = arrayOf("拉油", "租锁", "消息", "我的")
    private val mIconUnselectedIds = arrayOf(R.mipmap.icon_layou, R.mipmap.icon_zusuo, R.mipmap.icon_xiaoxi, R.mipmap.icon_my)
    private val mIconSelectedIds = arrayOf(R.mipmap.icon_layou_pre, R.mipmap.icon_zusuo_pre, R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_my_pre)
    private val mFragments = arrayListOf<Fragment>(HomePageFragment(), RentLockFragment(), MessageFragment(), MyFragment())
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_main)
        setStatusBarDarkMode()
        registerEvent()

        // Builds one TabEntity per title, passing the selected icon before the unselected one.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]))
        }

        // Binds the tabs to the fragments shown in content_layout, so fragment i belongs to tab i.
        this.tabLayout.setTabData(mTabEntities, this, R.id.content_layout, mFragments)

        this.tabLayout.setCurrentTab(currentTabIndex)

        this.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                // Only position 2 is gated. If logged out while on tab 1, a tap on tab 2 leaves
                // currentTabIndex at 1, and setCurrentTab(1) moves the bar back.
                if (position == 2) {
                    if (Constant.IS_LOGIN) {
                        currentTabIndex = position
                    } else {
                        toast("请先登录")
                        startActivity<LoginActivity>()
                        tabLayout.setCurrentTab(currentTabIndex)
                        return
                    }
                } else {
                    currentTabIndex = position
                }
            }

            override fun onTabReselect(i: Int) {
            }
        })

        // Runs off the main thread. The alias is the logged-in user's id as a string, or null if
        // loginResult or user is missing.
        doAsync {
            if (Constant.IS_LOGIN) {
                JPushInterface.setAlias(applicationContext, Constant.JG_SEQUENCE, App.loginResult?.user?.id?.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplying the stored index on return makes index changes from events, such as the
        // certification ones, take effect.
        tabLayout.setCurrentTab(currentTabIndex)
        location { location ->
            Driver.startingPlace = location
            Constant.LOCATION = location
        }
        // Runs on every resume, so App.configVo and App.user are reloaded each time the screen
        // returns.
        getUserConfig()
    }

    private fun getUserConfig() {
        // The request runs on the io scheduler and results arrive on the main thread. The error
        // callback is empty, so a failure leaves the previous App values in place.
        addDisposable(ApiServiceClient.apiService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    App.configVo=it.data
                    App.user=it.data.userVo
                }, {
                }))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.HTTP_INTERCEPT -> {
                // The event's object must be a String holding a JSON BaseResultEntity.
                val baseResultEntity = Gson().fromJson<BaseResultEntity<*>>(event.`object` as String, BaseResultEntity::class.java)
                // Code 1000 is ignored. 8007, 9001 and 9002 each open a screen, and any other code
                // only shows its message. The toast is delayed 800 ms while the new screen starts.
                when (baseResultEntity.code) {
                    1000 -> {

                    }
                    8007 -> {
                        Handler().postDelayed({ toast(baseResultEntity.message) }, 800)
                        startActivity<LoginActivity>()
                    }
                    9001 -> {
                        Handler().postDelayed({ toast(baseResultEntity.message) }, 800)
                        startActivity<EnterpriseCertificationActivity>()
                    }
                    9002 -> {
                        Handler().postDelayed({ toast(baseResultEntity.message) }, 800)
                        startActivity<DriverCertificationActivity>()
                    }
                    else -> {
                        Handler().postDelayed({ toast(baseResultEntity.message) }, 800)
                    }
                }
            }

            // Each role login opens that role's main screen and finishes this one.
            EventMessage.EventState.DRIVER_LOGIN_SUCCESS -> {
                startActivity<DriverMainActivity>()
                finish()
            }
            EventMessage.EventState.DRIVER_COPILOT_LOGIN_SUCCESS -> {
                startActivity<DriverCopilotActivity>()
                finish()
            }
            EventMessage.EventState.SALESMAN_LOGIN_SUCCESS -> {
                startActivity<SalesmanActivity>()
                finish()
            }
            EventMessage.EventState.PUSH_ORDER_CLICK -> {
                startActivity<OrderActivity>()
            }
            // Confirmation and cancellation both point to tab 3, which is shown at the next
            // onResume.
            EventMessage.EventState.CERTIFICATION_COMPLETE -> {
                currentTabIndex = 3
            }
            EventMessage.EventState.CERTIFICATION_CANCEL -> {
                currentTabIndex = 3
            }
            else -> {
            }
        }
    }

    // Instance state is deliberately not saved
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * 退出应用方法
     */
    private fun exitApp() {
        // 判断2次点击事件时间
        if (System.currentTimeMillis() - firstTime < 2000) {
            // Presses at 10000 and 11500 ms give 1500 < 2000, so the app exits. A press at 12500
            // instead gives 2500, which shows the toast again and resets firstTime.
            finish()
            System.exit(0)
        } else {
            toast("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The event is posted on every back press, before the exit check. Returning true
                // keeps the default back handling from running.
                postEvent(EventMessage.EventState.USER_MAIN_BACK, "")
                exitApp()
                return true
            }
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
