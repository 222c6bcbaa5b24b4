/*
 * Shows the salesman's return-lock orders by placing a SalesmanOrderFragment, created with
 * newInstance(6), into container_layout below the action bar title.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.returnlock

import android.os.Bundle
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.salesman.rentlock.SalesmanOrderFragment

//业务员的退锁订单
class SalesmanReturnLockActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_return_lock)
        setActionBarTitle("我的退锁")
        val fragment = SalesmanOrderFragment.newInstance(6)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_layout, fragment)
        // commitAllowingStateLoss still commits after the activity's state has been saved, so the
        // add is not refused, but it may be missing after a restore.
        transaction.commitAllowingStateLoss()
    }
}
