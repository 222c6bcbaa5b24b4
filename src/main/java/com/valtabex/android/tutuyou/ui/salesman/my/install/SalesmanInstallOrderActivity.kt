/*
 * Shows the salesman's install orders by placing a SalesmanOrderFragment, created with
 * newInstance(5), into container_layout below the action bar title.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.install

import android.os.Bundle
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.ui.salesman.rentlock.SalesmanOrderFragment

//业务员的安装订单
class SalesmanInstallOrderActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_install_order)
        setActionBarTitle("我的安装")
        val fragment = SalesmanOrderFragment.newInstance(5)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_layout, fragment)
        // commitAllowingStateLoss still commits after the activity's state has been saved, so the
        // add is not refused, but it may be missing after a restore.
        transaction.commitAllowingStateLoss()
    }
}
