/*
 * Shows two message lists in a swipeable pager with a tab strip above it. Each page is a
 * MessageChildListFragment built with a different numeric argument (1 and 4), and the title list
 * and fragment list are paired by index.
 */
package com.valtabex.android.tutuyou.ui.salesman.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R

import kotlinx.android.synthetic.main.fragment_salesman_message_layout.view.*

class SalesmanMessageFragment : BaseFragment() {

    // Must keep the same length and order as mFragments, because getPageTitle indexes this list
    // with the pager position.
    private val mTitles = mutableListOf("订单", "公告")
    private val mFragments: ArrayList<Fragment> = arrayListOf(
            MessageChildListFragment.newInstance(1),
            MessageChildListFragment.newInstance(4))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_salesman_message_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // childFragmentManager nests the pages inside this fragment rather than its host activity.
        this.view!!.viewPager_.adapter = object : FragmentPagerAdapter(childFragmentManager) {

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
        // The tab strip is attached only after the adapter is set, so the pager already has its
        // pages and titles.
        this.view!!.tabLayout_.setViewPager(this.view!!.viewPager_)
    }
}
