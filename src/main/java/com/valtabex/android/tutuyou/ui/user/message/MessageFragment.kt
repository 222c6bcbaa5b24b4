/*
 * Shows a tabbed message screen. A ViewPager holds four MessageChildListFragment pages, built with
 * the arguments 1 to 4, and is bound to a tab strip that takes each label from mTitles at the same
 * position. The adapter is set up only in onViewCreated, after onCreateView has inflated the
 * layout that holds both views.
 */
package com.valtabex.android.tutuyou.ui.user.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.salesman.message.MessageChildListFragment
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment:BaseFragment(){
    // The tab labels are looked up by the same position as mFragments, so both lists must keep the
    // same length and order, or getPageTitle will show the wrong label or go out of bounds.
    private val mTitles = mutableListOf<String>("订单","报警","评价","公告")
    private val mFragments = arrayListOf<Fragment>(
            MessageChildListFragment.newInstance(1),
            MessageChildListFragment.newInstance(2),
            MessageChildListFragment.newInstance(3),
            MessageChildListFragment.newInstance(4)
    )
    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pages are nested inside this fragment, so the adapter is given childFragmentManager
        // rather than the activity's manager.
        viewPager_.adapter = object : FragmentPagerAdapter(childFragmentManager){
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
        // The tab strip is linked after the adapter is set, because it reads the page count and
        // titles from that adapter.
        tabLayout_.setViewPager(viewPager_)
    }


}
