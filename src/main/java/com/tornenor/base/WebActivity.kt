/*
 * Web page screen whose URL and title come from intent extras.
 */
package com.tornenor.base

import android.os.Bundle
import android.webkit.WebView
import androidx.databinding.ViewDataBinding

/**
 * Shows the page at WEB_URL under a toolbar titled WEB_TITLE.
 */
class WebActivity : BaseToolbarActivityKt<ViewDataBinding>() {

    companion object {
        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
    }

    private var url = ""
    private var pageTitle = ""

    /**
     * The base onCreate runs this before initData, so both fields are filled when the page loads;
     * a missing extra becomes an empty string, not null.
     */
    override fun getBundleExtras(extras: Bundle?) {
        url = extras?.getString(WEB_URL).orEmpty()
        pageTitle = extras?.getString(WEB_TITLE).orEmpty()
    }

    override fun getLayoutID(): Int = R.layout.activity_web_layout

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar), pageTitle)
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }
}
