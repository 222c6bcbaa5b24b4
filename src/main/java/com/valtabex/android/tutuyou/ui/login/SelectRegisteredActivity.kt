/*
 * Lets a new user pick a registration path: each option opens RegisteredActivity with its own
 * "type" extra, 1 or 3, and then finishes this screen so back does not return to the choice.
 */
package com.valtabex.android.tutuyou.ui.login

import android.os.Bundle
import android.view.View

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.android.tutuyou.R

import kotlinx.android.synthetic.main.activity_select_registered.*

import org.jetbrains.anko.startActivity

/**
 * class note：注册选择界面
 */
class SelectRegisteredActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_registered)
        setStatusBarDarkMode()

        gasStation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity<RegisteredActivity>("type" to 1)
                finish()
            }
        })
        driver.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The number passed here is all that distinguishes this path from the gasStation
                // one.
                startActivity<RegisteredActivity>("type" to 3)
                finish()
            }
        })
    }
}
