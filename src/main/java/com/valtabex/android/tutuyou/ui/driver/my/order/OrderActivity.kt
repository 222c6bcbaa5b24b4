/*
 * Shows the driver's orders as six tabs. Each tab holds a DriverOrderFragment created with status
 * 1 to 6 and is paired by position with a title in mTitles. A FragmentPagerAdapter serves the
 * fragments to the ViewPager, and the tab layout is bound to that pager. An optional "index" extra
 * picks the starting tab.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R
import kotlinx.android.synthetic.main.activity_order2.*

/**
 * 司机订单
 */
class OrderActivity : BaseActionBarActivity() {
    // Titles must stay in the same order and count as mFragments, since getPageTitle and getItem
    // share the position.
    private val mTitles = arrayOf("全部", "待确认", "已接单", "进行中", "已完成","被投诉")

    private val mFragments = arrayListOf<Fragment>(
        DriverOrderFragment.newInstance(1),
        DriverOrderFragment.newInstance(2),
        DriverOrderFragment.newInstance(3),
        DriverOrderFragment.newInstance(4),
        DriverOrderFragment.newInstance(5),
        DriverOrderFragment.newInstance(6)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order2)

        setActionBarTitle("我的订单")

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments.get(position)
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTitles[position]
            }
        }

        tabLayout.setViewPager(viewPager)
        val index = intent.getIntExtra("index", 0)
        // The index defaults to 0, the first tab, and is applied to both the tab layout and the
        // pager.
        tabLayout.currentTab = index
        viewPager.currentItem = index
        // With six pages, a limit of 5 keeps every fragment alive once it has been created.
        viewPager.offscreenPageLimit = 5
    }
}
