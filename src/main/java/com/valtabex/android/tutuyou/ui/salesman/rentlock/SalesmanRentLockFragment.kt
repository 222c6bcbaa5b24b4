/*
 * Hosts a four-page tab pager of SalesmanOrderFragment pages, created with arguments 1 to 4, and
 * keeps the tab titles in step with order counts from the server. onViewCreated registers for
 * events, binds TabAdapter to viewPager and tabLayout, then requests the counts. getOrderCount
 * rewrites every title through the adapter and rebinds the tab layout. A
 * SALESMAN_LOCK_ORDER_REFRESH event returns to the first tab and fetches the counts again. mTitles
 * and mFragments are matched by index, so both lists must keep the same length and order.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_salesman_rentlock_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SalesmanRentLockFragment : BaseFragment() {

    private lateinit var adapter: TabAdapter

    /**
     * Mutable because setPageTitle replaces entries in place; the title at index i labels
     * mFragments[i].
     */
    private val mTitles = mutableListOf("待认领", "待安装", "待退租", "租用中")
    private val mFragments = arrayListOf<Fragment>(
        SalesmanOrderFragment.newInstance(1),
        SalesmanOrderFragment.newInstance(2),
        SalesmanOrderFragment.newInstance(3),
        SalesmanOrderFragment.newInstance(4)
    )

    /**
     * Inner, so it reads this fragment's lists directly; it uses childFragmentManager, so the
     * pages are nested under this fragment.
     */
    inner class TabAdapter : FragmentPagerAdapter(childFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        // Replaces one title and notifies the pager; a position outside 0..3 throws from the list.
        fun setPageTitle(position: Int, title: String) {
            mTitles[position] = title
            loge(mTitles.toString())
            notifyDataSetChanged()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_salesman_rentlock_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerEvent()

        // Must be assigned before getOrderCount runs, because the success callback uses this
        // lateinit adapter.
        adapter = TabAdapter()
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        getOrderCount()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH -> {
                // Moves both the tab strip and the pager to page 0 so they stay in step.
                tabLayout.currentTab = 0
                viewPager.currentItem = 0
                getOrderCount()
            }
            else -> {
            }
        }
    }

    /**
     * Requests on the io scheduler and handles the result on the main thread, because it updates
     * views. Only code 1000 changes the titles, and the empty error handler leaves the previous
     * titles in place.
     */
    private fun getOrderCount() {
        val dp = ApiServiceClient.apiService.getSalesmanCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.code == 1000) {
                    // For example, a claimNumber of 3 produces the first title with "(3)"
                    // appended.
                    adapter.setPageTitle(0, "待认领(${result.data.claimNumber})")
                    adapter.setPageTitle(1, "待安装(${result.data.installNumber})")
                    adapter.setPageTitle(2, "待退租(${result.data.returnNumber})")
                    adapter.setPageTitle(3, "租用中(${result.data.useNumber})")
                    // Re-bind so the tab layout picks up the new titles
                    tabLayout.setViewPager(viewPager)
                }
            }, { })
        // Passed to the base class so the request can be cleaned up with the fragment.
        addDisposable(dp)

    }

}
