package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v4.app.Fragment
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

/**
 * Hosts the fragment named by the "fragment" extra, built with the "arguments" extra (see
 * layoutActivity). The fragment reads the order id from this activity's "id" extra.
 */
class RefundTableActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_table)
        setActionBarTitle("申诉理由")
        // After a recreation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            val fragment = Fragment.instantiate(this, intent.getStringExtra("fragment"), intent.getBundleExtra("arguments"))
            supportFragmentManager.beginTransaction().add(R.id.fragmentLayout, fragment).commit()
        }
    }
}
