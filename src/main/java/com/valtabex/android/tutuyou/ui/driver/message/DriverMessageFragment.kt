/*
 * Shows a three-tab pager with MessageChildListFragment pages built with types 1, 3 and 4, in that
 * order. The adapter serves each page and its title from mFragments and mTitles at the same
 * position. After that, the tab layout is bound to the pager.
 */
package com.valtabex.android.tutuyou.ui.driver.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.salesman.message.MessageChildListFragment
import kotlinx.android.synthetic.main.fragment_message_driver.*

/**
 * 司机 订单、公告 评价
 */
class DriverMessageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_driver, container, false)
    }

    // The order here must match mFragments, with the second title belonging to the type 3 page.
    // Since the count comes from mFragments, a shorter title list makes getPageTitle throw.
    private val mTitles = mutableListOf("订单", "评价", "公告")
    // All three page fragments are created when this fragment is constructed, and getItem returns
    // these stored instances.
    private val mFragments = arrayListOf(MessageChildListFragment.newInstance(1),MessageChildListFragment.newInstance(3),MessageChildListFragment.newInstance(4))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Using childFragmentManager keeps the page fragments owned by this fragment.
        viewPager_.adapter = object : FragmentPagerAdapter(childFragmentManager) {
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
        tabLayout_.setViewPager(viewPager_)
    }
}
