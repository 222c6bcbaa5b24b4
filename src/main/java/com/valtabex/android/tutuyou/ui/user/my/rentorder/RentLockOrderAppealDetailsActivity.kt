/*
 * Shows the appeal details screen for a rental lock order, doing nothing beyond inflating its
 * layout and setting the action bar title.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

class RentLockOrderAppealDetailsActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_lock_order_appeal_details)
        setActionBarTitle("申诉详情")
    }

}
