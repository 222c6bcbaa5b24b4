/*
 * Hosts the salesman's three-tab home screen, where a bottom tab layout swaps fragments into a
 * content container and the second and third tabs need a login. It also listens on the event bus
 * for HTTP result codes, role switches, push-notification clicks and logout, and answers each by
 * toasting, changing tabs or switching activities. currentTabIndex is shared by the tab listener
 * and the push handler, and a rejected tab tap snaps back to it. Back presses use firstTime to
 * require a second press within two seconds before the process exits.
 */
package com.valtabex.android.tutuyou.ui.salesman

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
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.salesman.message.SalesmanMessageFragment
import com.valtabex.android.tutuyou.ui.salesman.my.SalesmanMyFragment
import com.valtabex.android.tutuyou.ui.salesman.rentlock.SalesmanRentLockFragment
import com.valtabex.android.tutuyou.ui.user.UserMainActivity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_salesman.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SalesmanActivity : BaseActivity() {

    /**
     * Writes nothing into the bundle and does not call super, so this activity saves no instance
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Titles, both icon arrays and mFragments are matched by index, and onCreate walks
     * mTitles.indices, so all four must keep the same length and order.
     */
    private val mTitles = arrayOf("租锁", "消息", "我的")
    private val mIconUnselectedIds = arrayOf(R.mipmap.icon_tab_lock_unselected, R.mipmap.icon_xiaoxi, R.mipmap.icon_my)
    private val mIconSelectedIds = arrayOf(R.mipmap.icon_tab_lock_selected, R.mipmap.icon_xiaoxi_pre, R.mipmap.icon_my_pre)
    private val mFragments = arrayListOf<Fragment>(SalesmanRentLockFragment(), SalesmanMessageFragment(), SalesmanMyFragment())
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Last tab the user was allowed onto; a rejected selection is reset to this value.
     */
    private var currentTabIndex = 0
    /**
     * Starts at 0, so the first back press always shows the prompt, because the current time minus
     * 0 is far above 2000.
     */
    private var firstTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman)
        setStatusBarDarkMode()
        registerEvent()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]))
        }
        tabLayout.setTabData(mTabEntities, this, R.id.content_layout, mFragments)
        tabLayout.currentTab = currentTabIndex
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Example: on tab 0 while logged out, tapping tab 2 shows a toast, opens login and
                // puts the tab back to 0, leaving currentTabIndex unchanged.
                if (position == 1 || position == 2) {
                    if (!Constant.IS_LOGIN) {
                        toast("请先登录")
                        startActivity<LoginActivity>()
                        tabLayout.currentTab = currentTabIndex
                        return
                    } else {
                        currentTabIndex = position
                    }
                } else {
                    currentTabIndex = position
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        doAsync {
            if (Constant.IS_LOGIN) {
                // If the user or id is null, the alias argument passed is null.
                JPushInterface.setAlias(applicationContext, Constant.JG_SEQUENCE, App.loginResult?.user?.id?.toString())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            EventMessage.EventState.HTTP_INTERCEPT -> {
                // The event payload must be a JSON string in BaseResultEntity form, or the cast or
                // parse fails.
                var entity: BaseResultEntity<*> = Gson().fromJson(event.`object` as String, BaseResultEntity::class.java)
                when (entity.code) {
                    1000 -> {
                        // success: nothing to do
                    }
                    // Code 8007 opens login at once and shows the server message 800 ms later;
                    // every other code except 1000 only shows the delayed message.
                    8007 -> {
                        Handler().postDelayed({
                            toast(entity.message)
                        }, 800)
                        startActivity<LoginActivity>()
                    }
                    else -> Handler().postDelayed({
                        toast(entity.message)
                    }, 800)
                }
            }
            EventMessage.EventState.DRIVER_LOGIN_SUCCESS -> {
                startActivity<DriverMainActivity>()
                // Finishing keeps the salesman screen off the back stack after the role switch.
                finish()
            }
            EventMessage.EventState.PUSH_ORDER_CLICK -> {
                // A salesman's orders are the lock work queue on the first tab, not the owner's
                // oil-order list.
                currentTabIndex = 0
                tabLayout.currentTab = 0
            }
            EventMessage.EventState.LOGOUT -> {
                // The login flag is cleared before the user home screen opens, so that screen
                // starts logged out.
                Constant.IS_LOGIN = false
                startActivity<UserMainActivity>()
                finish()
            }
            else -> {
            }
        }
    }

    private fun exitApp() {
        // Example: a press at 10000 ms with firstTime 0 prompts and stores 10000; a press at 11500
        // ms is 1500 ms later, so the app finishes and the process exits.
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
            // The event is posted on every back press, before the exit check, and returning true
            // stops the default back handling.
            postEvent(EventMessage.EventState.USER_MAIN_BACK, "")
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
