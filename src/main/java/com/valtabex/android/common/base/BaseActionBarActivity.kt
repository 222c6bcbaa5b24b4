/*
 * Wraps every subclass screen in a shared top-bar layout. onCreate installs the base bar layout,
 * and the overridden setContentView then drops the subclass layout into its container. Subclasses
 * must therefore call super.onCreate before setContentView, because the container exists only
 * after the base layout is set. The bar's back button hides the soft keyboard before going back.
 * The title and right-side button helpers look up their views again on each call.
 */
package com.valtabex.android.common.base

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorRes
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtabex.android.common.R
import com.valtabex.android.common.closeSoftKeyInput
import me.jessyan.autosize.AutoSize

/**
 * @desc 顶部栏activity基类
 */
open class BaseActionBarActivity : BaseActivity() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass version so the bar layout becomes the window content; calling the
        // override here would look for a container that does not exist yet.
        super.setContentView(R.layout.activity_base_action_bar)
        initActionBar()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Inflating with a null root drops the layout's own layout_* attributes, and addView then
        // gives it FrameLayout's default match-parent size.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        // Each call adds another child rather than replacing the content, so a second call stacks
        // a second layout on the first.
        findViewById<FrameLayout>(R.id.container_layout).addView(view)
    }

    override fun onResume() {
        super.onResume()
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    /**
     * 初始化顶部bar
     */
    private fun initActionBar() {
        setStatusBarDarkMode()
        findViewById<FrameLayout>(R.id.back_layout).setOnClickListener {
            // Hides the keyboard first so it does not stay open over the previous screen.
            closeSoftKeyInput(this)
            onBackPressed()
        }
    }

    /**
     * 设置标题栏标题
     */
    protected fun setActionBarTitle(title: String) {
        findViewById<TextView>(R.id.action_bar_title).text = title
    }

    /**
     * 设置标题右侧按钮属性
     * @param text 展示文案
     * @param listener 点击执行内容
     */
    fun setConfirmButtonOnClickListener(text: String, listener: () -> Unit) {
        findViewById<TextView>(R.id.rightText).text = text
        // A view holds one click listener, so each call replaces the one set before.
        findViewById<TextView>(R.id.rightText).setOnClickListener { listener() }
    }

    /**
     * 设置标题右侧按钮属性
     * @param text 展示文案
     * @param textColor 颜色
     * @param listener 点击执行内容
     */
    protected fun setConfirmButtonOnClickListener(text: String, @ColorRes textColor: Int, listener: () -> Unit) {
        findViewById<TextView>(R.id.rightText).text = text
        // The resources getter is overridden in BaseActivity to apply AutoSize conversion before
        // the colour is resolved.
        findViewById<TextView>(R.id.rightText).setTextColor(resources.getColor(textColor))
        findViewById<TextView>(R.id.rightText).setOnClickListener { listener() }
    }

    /**
     * 设置标题右侧更多按钮属性
     * @param listener 点击执行内容
     */
    protected fun setMoreButtonOnClickListener(listener: () -> Unit) {
        // Shown here and never hidden again by this class.
        findViewById<FrameLayout>(R.id.moreLayout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.moreLayout).setOnClickListener {
            listener()
        }
    }
}
