/*
 * Hosts two swipeable pages of cargo listings under a segmented tab bar and keeps the tab and the
 * page in step. The titles and fragment instances are parallel arrays, so index i in one belongs
 * with index i in the other. Once the view exists, initTab sets the pager adapter, then adds the
 * tab-to-page and page-to-tab listeners, and finally selects the first tab.
 */
package com.valtabex.android.tutuyou.ui.driver.task

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * 货源
 */
class TaskFragment : BaseFragment() {
    private val mTitles = arrayOf("全国货源", "订阅货源")
    /**
     * Both page fragments are created together with this fragment, and the adapter returns these
     * same instances rather than building new ones.
     */
    private val mFragments = arrayOf<BaseFragment>(NationwideTaskFragment(), SubscribeTaskFragment())
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_driver, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTab()
    }

    private fun initTab() {
        // initTab is only called from onViewCreated, so view is already set when the non-null
        // assertions run.
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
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
        view!!.findViewById<SegmentTabLayout>(R.id.tab).setTabData(mTitles)
        // Selecting a tab moves the pager, and the page listener below moves the tab, so either
        // control drives the other.
        view!!.findViewById<SegmentTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                view!!.findViewById<SegmentTabLayout>(R.id.tab).currentTab = position
            }
        })
        // Starts on index 0, the "全国货源" tab.
        view!!.findViewById<SegmentTabLayout>(R.id.tab).currentTab = 0
    }
}
