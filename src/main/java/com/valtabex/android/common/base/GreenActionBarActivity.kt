/*
 * Activity base that puts every subclass screen inside a shared layout with a toolbar, title text,
 * back area and right-hand button. onCreate installs that outer layout through
 * super.setContentView. The overridden setContentView then only inflates the subclass layout into
 * container_layout, so subclasses must call it after super.onCreate. The protected helpers change
 * the toolbar once it is set up.
 */
package com.valtabex.android.common.base

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.valtabex.android.common.R
import com.valtabex.android.common.closeSoftKeyInput
import me.jessyan.autosize.AutoSize

open class GreenActionBarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_green_action_bar)
        setStatusBarDarkMode()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        initActionBar()
    }

    override fun setContentView(layoutResID: Int) {
        // With a null parent, the root's layout_ attributes are ignored, and the view takes
        // FrameLayout's default match_parent params when added.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        findViewById<FrameLayout>(R.id.container_layout).addView(view)
    }


    override fun onResume() {
        super.onResume()
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    private fun initActionBar() {
        // Clears the toolbar's own title so that only the action_bar_title view shows text.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setStatusBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<FrameLayout>(R.id.back_layout).setOnClickListener {
            closeSoftKeyInput(this)
            onBackPressed()
        }
    }


    protected fun setActionBarTitle(title: String) {
        findViewById<TextView>(R.id.action_bar_title).text = title
    }

    /**
     * color is a color resource id passed to getColor, not an ARGB value.
     */
    protected fun setActionBarColor(color: Int) {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(color))
    }

    protected fun hideActionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
    }

    protected fun showActionBar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
    }

    /**
     * Each call replaces the button text and its click listener.
     */
    protected fun setConfirmButtonOnClickListener(text: String, listener: () -> Unit) {
        findViewById<TextView>(R.id.rightText).text = text
        findViewById<TextView>(R.id.rightText).setOnClickListener { listener() }
    }
}
