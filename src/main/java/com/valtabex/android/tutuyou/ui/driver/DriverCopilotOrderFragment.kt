/*
 * Shows a swipeable list of order pages. Each page is a DriverOrderFragment created with a state
 * from 1 to 6 and matched by index with mTitles. The tab strip is bound to the ViewPager so tabs
 * and pages move together.
 */
package com.valtabex.android.tutuyou.ui.driver

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.driver.my.order.DriverOrderFragment
import kotlinx.android.synthetic.main.fragment_driver_copilot.*

class DriverCopilotOrderFragment : BaseFragment() {

    private val mTitles = arrayOf("全部", "待确认", "已接单", "进行中", "已完成", "被投诉")

    // Keep this order matched to mTitles, because getItem and getPageTitle use the same position.
    private val mFragments = ArrayList<Fragment>(arrayListOf(
            DriverOrderFragment.newInstance(state = 1),
            DriverOrderFragment.newInstance(state = 2),
            DriverOrderFragment.newInstance(state = 3),
            DriverOrderFragment.newInstance(state = 4),
            DriverOrderFragment.newInstance(state = 5),
            DriverOrderFragment.newInstance(state = 6)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_copilot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int) = mFragments[position]

            override fun getCount() = mFragments.size

            override fun getPageTitle(position: Int) = mTitles[position]
        }
        tabLayout.setViewPager(viewPager)

        tabLayout.currentTab = 0
        viewPager.currentItem = 0
        // With six pages, a limit of 5 keeps every page alive from any position, so swiping never
        // destroys a page.
        viewPager.offscreenPageLimit = 5
    }
}
