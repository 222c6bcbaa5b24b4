/*
 * Shows the phone number received in the "phone" extra and, on submit, opens ReplacePhoneActivity
 * with no extras. The new number is entered there, not here.
 */
package com.valtabex.android.tutuyou.ui.user.my.personal

import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

import kotlinx.android.synthetic.main.activity_replace_phone2.*

import org.jetbrains.anko.internals.AnkoInternals

class ReplacePhone2Activity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_phone2)
        setActionBarTitle("手机号")

        // 通过intent 传递过来的phoneNum
        val mobile = intent.getStringExtra("phone")
        // This is the text PersonalDetailsActivity displayed, usually the masked number, and it is
        // only shown, never sent on.
        phoneNumber.text = mobile

        submit.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this@ReplacePhone2Activity,
                ReplacePhoneActivity::class.java,
                arrayOf()
            )
        }
    }
}
