/*
 * Shows two tabs, one for stores and one for staff, in a ViewPager linked to a tab strip. Each tab
 * title carries a count fetched from getShopNumber. The top confirm button is relabelled and
 * rebound as pages scroll, so it creates either a store or a staff member. Event-bus messages that
 * refresh stores or staff send the view back to the first tab and fetch the counts again.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.ShopNumberVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_store.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyStoreActivity : BaseActionBarActivity() {

    private lateinit var adapter: TabAdapter
    /**
     * The list is mutable so setPageTitle can replace entries in place. Index 0 is the store tab
     * and index 1 the staff tab, matching mFragments.
     */
    private val mTitles = mutableListOf("门店管理", "员工管理")

    /**
     * The two fragments are created once with the activity, and the pager adapter always hands
     * back these same instances.
     */
    private val mFragments = arrayListOf<Fragment>(StoreManagementFragment(), StaffManagementFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_store)

        setActionBarTitle("门店信息")
        // This sets the initial button for page 0, since the scroll listener only runs once the
        // pager scrolls.
        setConfirmButtonOnClickListener("新建门店") {
            startActivity<NewStoreActivity>()
        }
        registerEvent()

        adapter = TabAdapter()
        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // position is the leftmost visible page. In a swipe from 0 to 1 it stays 0 until the
            // swipe settles on 1, so the button follows the page only at the end.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                when (position) {
                    0 -> {
                        setConfirmButtonOnClickListener("新建门店") {
                            startActivity<NewStoreActivity>()
                        }
                    }
                    1 -> {
                        setConfirmButtonOnClickListener("新建员工") {
                            startActivity<NewManagementActivity>()
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })

        tabLayout.setViewPager(viewPager)

        getCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            // After either refresh the view returns to the store tab and reloads both counts.
            EventMessage.EventState.REFRESH_MANAGEMENT, EventMessage.EventState.REFRESH_STAFF -> {
                tabLayout.currentTab = 0
                viewPager.currentItem = 0
                getCount() //更新门店员工数量
            }
            else -> {}
        }
    }

    private fun getCount() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.getShopNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseResultEntity<ShopNumberVo> ->
                    loading(this, false)
                    if (t.code == 1000) {
                        // For example, a shopNumber of 3 turns the title into "门店管理(3)".
                        adapter.setPageTitle(0, "门店管理(${t.data.shopNumber})")
                        adapter.setPageTitle(1, "员工管理(${t.data.userNumber})")
                        // The adapter is re-attached and the strip re-linked so the tab strip
                        // redraws with the new titles.
                        viewPager.adapter = adapter
                        tabLayout.setViewPager(viewPager)
                    }
                }, {
                    // On failure the titles keep their previous text.
                    loading(this, false)
                })
        addDisposable(disposable)
    }

    inner class TabAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment = mFragments[position]
        override fun getCount(): Int = mFragments.size
        override fun getPageTitle(position: Int): CharSequence = mTitles[position]

        /**
         * Replaces the title at position (0 or 1) and notifies the pager so it reads the titles
         * again.
         */
        fun setPageTitle(position: Int, title: String) {
            mTitles[position] = title
            notifyDataSetChanged()
        }
    }

}
