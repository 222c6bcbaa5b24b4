package com.valtabex.android.tutuyou.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.tutuyou.R

/**
 * In-app browser: shows the page of the "url" extra under the title of the "name" extra
 * (user agreement, privacy policy, unlock guide).
 */
class WebActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setActionBarTitle(intent.getStringExtra("name") ?: "")
        val webView = findViewById<WebView>(R.id.webView)
        // Links open inside this screen, not in an outside browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
