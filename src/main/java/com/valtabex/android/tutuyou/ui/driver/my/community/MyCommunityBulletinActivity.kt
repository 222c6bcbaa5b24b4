/*
 * Shows three CommunityBulletinFragment pages, created with the arguments 1, 2 and 3, in a
 * ViewPager linked to tabLayout, and the header button opens NewCommunityBulletinActivity. mTitles
 * and mFragments are matched by index, so they need the same length and order.
 */
package com.valtabex.android.tutuyou.ui.driver.my.community

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

import kotlinx.android.synthetic.main.activity_my_community_bulletin.*

import org.jetbrains.anko.startActivity

class MyCommunityBulletinActivity : BaseActionBarActivity() {

    /**
     * Tab titles, where entry i labels mFragments[i]; a shorter list would make getPageTitle fail.
     */
    private val mTitles = mutableListOf("已发布", "审核中", "被驳回")

    /**
     * Created once with the activity, and the pager adapter hands them out by position.
     */
    private val mFragments = arrayListOf<Fragment>(
        CommunityBulletinFragment.newInstance(1),
        CommunityBulletinFragment.newInstance(2),
        CommunityBulletinFragment.newInstance(3)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_community_bulletin)
        setActionBarTitle("我的发布")
        setConfirmButtonOnClickListener("发布") {
            startActivity<NewCommunityBulletinActivity>()
        }
        viewPager.apply {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun getCount(): Int {
                    return mFragments.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles[position]
                }
            }
        }
        // Runs after the adapter is set, so the tabs can read the page count and titles.
        tabLayout.setViewPager(viewPager)
    }
}
