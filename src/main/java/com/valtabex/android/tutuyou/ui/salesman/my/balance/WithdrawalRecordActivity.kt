/*
 * Shows the withdrawal-record screen by loading its layout and setting the action bar title. It
 * has no other logic.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

class WithdrawalRecordActivity : BaseActionBarActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_record)
        setActionBarTitle("提现记录")
    }
}
