/*
 * Driver home screen: hosts three tab fragments, tags the device for JPush, loads driver labels,
 * reacts to event-bus messages and guards exit with a double back press. onCreate builds the tabs,
 * sets the push alias on a background thread when logged in, and calls init, which replaces
 * Driver.labelList from the server. onResume then saves a location fix and refreshes
 * App.labelList. The label lists, Driver.startingPlace and Constant.LOCATION are shared static
 * state that other screens read.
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
import com.valtabex.android.tutuyou.api.NameEntity
import com.valtabex.android.tutuyou.ui.driver.message.DriverMessageFragment
import com.valtabex.android.tutuyou.ui.driver.my.DriverMyFragment
import com.valtabex.android.tutuyou.ui.driver.my.order.OrderActivity
import com.valtabex.android.tutuyou.ui.driver.task.TaskFragment
import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class DriverMainActivity : BaseActivity() {

    /**
     * Updated by the tab listener but never saved, so a recreated activity always opens on tab 0.
     */
    private var currentTabIndex = 0

    /**
     * These four collections are index-aligned: entry i of each forms tab i, so adding a tab needs
     * an entry in every one.
     */
    private val mTitles = arrayOf("抢单", "消息", "我的")
    private val mIconUnselectedIds = arrayOf(R.mipmap.icon_receive_tasks, R.mipmap.icon_xiaoxi, R.mipmap.icon_my)
    private val mIconSelectedIds = arrayOf(R.mipmap.icon_receive_tasks_pre, R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_my_pre)
    private val mFragments = arrayListOf<Fragment>(TaskFragment(), DriverMessageFragment(), DriverMyFragment())
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setStatusBarDarkMode()
        registerEvent()

        // mapTo appends to mTabEntities, so running this a second time would duplicate the tabs.
        mTitles.indices.mapTo(mTabEntities) { TabEntity(mTitles[it], mIconSelectedIds[it], mIconUnselectedIds[it]) }
        // Fragments are placed in the content_layout container and switched by the tab layout.
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, mFragments)

        with(tabLayout) {
            currentTab = currentTabIndex
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    currentTabIndex = position
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
        // Runs off the main thread; no alias is set when the user is not logged in.
        doAsync {
            if (Constant.IS_LOGIN) {
                JPushInterface.setAlias(
                    applicationContext,
                    Constant.JG_SEQUENCE,
                    App.loginResult?.user?.id?.toString()
                )
            }
        }
        init()
    }

    override fun onResume() {
        super.onResume()
        // Each fix is stored both as the driver's starting place and as the global location.
        location {

            Driver.startingPlace = it
            Constant.LOCATION = it
        }
        // This runs on every resume and refreshes App.labelList, and fills Driver.labelList if it
        // is still empty. On error the lists keep their earlier contents.
        addDisposable(ApiServiceClient.apiService.getLabelList(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: BaseResultEntity<List<NameEntity>> ->
                App.labelList.clear()
                App.labelList.addAll(t.data.map { it.name })
                if (Driver.labelList.isEmpty()) Driver.labelList.addAll(App.labelList)
            }, { t: Throwable -> }))
    }

    private fun init() {
        // Both init and onResume request label type 2 on first start, and either response may
        // arrive first. This one always replaces Driver.labelList, while onResume only fills it if
        // empty. Errors are ignored and leave the list unchanged.
        addDisposable(ApiServiceClient.apiService.getLabelList(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: BaseResultEntity<List<NameEntity>> ->
                Driver.labelList.clear()
                Driver.labelList.addAll(t.data.map { it.name })
            }, { t: Throwable -> }))
    }

    // Instance state is deliberately not saved
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Delivered on the main thread once registerEvent in onCreate has subscribed this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.HTTP_INTERCEPT -> {
                // The event payload must be a JSON response string, or the cast throws.
                val baseResultEntity = Gson().fromJson(event.`object` as String, BaseResultEntity::class.java)
                // 8007 opens login, 9001 opens enterprise certification, 9002 opens driver
                // certification, 1000 does nothing, and any other code only shows the message. The
                // toast is posted 800 ms later, after the new screen has started.
                when (baseResultEntity.code) {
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
                    1000 -> {
                    }
                    else -> {
                        Handler().postDelayed({ toast(baseResultEntity.message) }, 800)
                    }
                }
            }
            // A tapped order push notification opens the order list.
            EventMessage.EventState.PUSH_ORDER_CLICK -> {
                startActivity<OrderActivity>()
            }
            else -> {}
        }
    }

    /**
     * Starts at 0, so the first back press always falls in the hint branch.
     */
    private var firstTime: Long = 0

    /**
     * Example: a press at time t shows the hint and records t. A second press at t+1500 is under
     * 2000 ms, so the process exits. A press at t+2500 shows the hint again and resets the timer.
     */
    private fun exitApp() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime >= 2000) {
            toast("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        } else {
            finish()
            System.exit(0)
        }
    }

    /**
     * The back key is always consumed here and never reaches the default handling that would
     * finish the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
