/*
 * Shows the driver home screen with three bottom tabs, each backed by a fragment that the tab
 * layout swaps into content_layout. On create it calls registerEvent(), sets the push alias when
 * logged in, and loads the label list into Driver.labelList. Each resume updates the location into
 * Driver.startingPlace and Constant.LOCATION, and reloads labels into App.labelList. Events on the
 * main thread send HTTP result codes to the login or certification screens with a delayed toast,
 * and send push order clicks to OrderActivity. The back key must be pressed twice within two
 * seconds to end the process.
 */
package com.valtabex.android.tutuyou.ui.driver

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
import com.valtabex.android.tutuyou.ui.driver.message.DriverCopilotMessageFragment
import com.valtabex.android.tutuyou.ui.driver.my.DriverMyCopilotFragment
import com.valtabex.android.tutuyou.ui.driver.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_driver_copilot.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class DriverCopilotActivity : BaseActivity() {

    /**
     * mTitles, both icon arrays and mFragments are matched by index. The loop in onCreate walks
     * mTitles.indices, so each icon array must be at least as long as mTitles or it throws.
     */
    private val mTitles = arrayOf("订单", "消息", "我的")

    private val mIconUnselectedIds = intArrayOf(R.mipmap.icon_receive_tasks, R.mipmap.icon_xiaoxi, R.mipmap.icon_my)
    private val mIconSelectedIds = intArrayOf(R.mipmap.icon_receive_tasks_pre, R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_my_pre)

    /**
     * The fragments are created once, with the activity, and the tab layout shows them in
     * content_layout by tab position.
     */
    private val mFragments = ArrayList<Fragment>(arrayListOf(DriverCopilotOrderFragment(), DriverCopilotMessageFragment(), DriverMyCopilotFragment()))

    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * Only the select listener writes this. It is read once, before the listener is set, so the
     * first tab shown is always 0.
     */
    private var currentTabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_copilot)
        setStatusBarDarkMode()
        registerEvent()

        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]))
        }
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, mFragments)

        tabLayout.currentTab = currentTabIndex
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTabIndex = position
            }

            override fun onTabReselect(position: Int) {}
        })

        // The alias is the logged-in user's id as a string, or null if any link in the
        // App.loginResult chain is null.
        doAsync {
            if (Constant.IS_LOGIN) {
                JPushInterface.setAlias(applicationContext, Constant.JG_SEQUENCE, App.loginResult?.user?.id?.toString())
            }
        }

        init()
    }

    override fun onResume() {
        super.onResume()
        location {
            Driver.startingPlace = it
            Constant.LOCATION = it
        }

        // Unlike init(), this runs on every resume and fills App.labelList, and Driver.labelList if
        // it is still empty; a failed request is ignored and the old lists stay.
        val disposable = ApiServiceClient.apiService
                .getLabelList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    App.labelList.clear()
                    App.labelList.addAll(it.getData().map {
                        it.name
                    })
                    if (Driver.labelList.isEmpty()) Driver.labelList.addAll(App.labelList)
                }, {
                })
        addDisposable(disposable)
    }

    // Deliberately does not call super, so no state is saved
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Runs once, from onCreate. On success it replaces Driver.labelList completely, and errors are
     * ignored. On first launch this request and the one in onResume run at the same time. If
     * onResume's returns first it fills the empty Driver.labelList, and then this one clears and
     * refills it with the same names.
     */
    private fun init() {
        val disposable = ApiServiceClient.apiService
                .getLabelList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Driver.labelList.clear()
                    Driver.labelList.addAll(it.getData().map {
                        it.name
                    })
                }, {
                })
        addDisposable(disposable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // A null state returns before any branch is picked.
        when (event.state ?: return) {
            EventMessage.EventState.HTTP_INTERCEPT -> {
                val gson = Gson()
                // event.object must be a JSON String, or the cast throws.
                val baseResultEntity = gson.fromJson(event.`object` as String, BaseResultEntity::class.java)

                // For 8007, 9001 and 9002 the screen starts at once and the toast is posted 800 ms
                // later. For example, 9002 opens DriverCertificationActivity and then shows the
                // message. Any other code except 1000 only shows the toast, and 1000 does nothing.
                when (baseResultEntity.code) {
                    1000 -> {
                    }
                    8007 -> {
                        Handler().postDelayed({
                            toast(baseResultEntity.message)
                        }, 800)
                        startActivity<LoginActivity>()
                    }
                    9001 -> {
                        Handler().postDelayed({
                            toast(baseResultEntity.message)
                        }, 800)
                        startActivity<EnterpriseCertificationActivity>()
                    }
                    9002 -> {
                        Handler().postDelayed({
                            toast(baseResultEntity.message)
                        }, 800)
                        startActivity<DriverCertificationActivity>()
                    }
                    else -> {
                        Handler().postDelayed({
                            toast(baseResultEntity.message)
                        }, 800)
                    }
                }
            }
            EventMessage.EventState.PUSH_ORDER_CLICK -> {
                startActivity<OrderActivity>()
            }
            else -> {
            }
        }
    }

    /**
     * Time in millis of the last prompt. Because it starts at 0, the first back press always shows
     * the prompt.
     */
    private var firstTime = 0L

    private fun exitApp() {
        // For example, a press at 10000 ms shows the toast and stores 10000. A press at 11500
        // gives 1500, which is under 2000, so the app finishes and exits. A press at 12500 would
        // show the prompt again.
        if (System.currentTimeMillis() - firstTime >= 2000) {
            toast("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        } else {
            finish()
            System.exit(0)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()//退出应用
            // Returning true consumes back, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
