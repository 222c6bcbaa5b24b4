/*
 * Shows the user's orders in six swipeable tabs, each backed by an OrderFragment built with a
 * value from 1 to 6, with the tab strip bound to the ViewPager. The "index" intent extra picks the
 * opening tab and defaults to the first.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActionBarActivity() {
    // Titles pair with mFragments by position, so both arrays must keep the same length and order.
    private val mTitles = arrayOf("全部", "待接单", "已接单", "进行中", "已完成", "投诉")
    // All six fragments are created along with the activity, and getItem returns these same
    // instances.
    private val mFragments = arrayListOf<Fragment>(
        OrderFragment.newInstance(1),
        OrderFragment.newInstance(2),
        OrderFragment.newInstance(3),
        OrderFragment.newInstance(4),
        OrderFragment.newInstance(5),
        OrderFragment.newInstance(6)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        setActionBarTitle("我的订单")
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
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
        tabLayout.currentTab = index
        viewPager.currentItem = index
        // A limit of 5 keeps every page loaded, since from any of the six tabs the other five are
        // within reach, so no page is torn down while swiping.
        viewPager.offscreenPageLimit = 5
    }

}
