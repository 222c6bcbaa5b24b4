/*
 * Shows rental lock orders in six swipeable tabs, each a RentLockOrderFragment built with status
 * number 1 to 6. The fragments are handed to a FragmentPagerAdapter on viewPager, which tabLayout
 * is then linked to. onCreate finally selects the tab given by the "index" intent extra.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R
import kotlinx.android.synthetic.main.activity_rent_lock_order.*

class RentLockOrderActivity : BaseActionBarActivity() {

    // Titles are matched to fragments by position, so both lists must keep the same order and
    // length.
    private val mTitles = arrayOf("全部", "待认领", "租用中", "待退租", "已完成", "被申诉")

    private val mFragments = arrayListOf<Fragment>(RentLockOrderFragment.newInstance(1),
            RentLockOrderFragment.newInstance(2),
            RentLockOrderFragment.newInstance(3),
            RentLockOrderFragment.newInstance(4),
            RentLockOrderFragment.newInstance(5),
            RentLockOrderFragment.newInstance(6))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_lock_order)
        setActionBarTitle("租锁订单")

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


        // Index 0 selects "全部" and 2 selects "租用中". The value is not range-checked.
        val index = intent.getIntExtra("index", 0)

        tabLayout.setCurrentTab(index)
        viewPager.currentItem = index
    }
}
