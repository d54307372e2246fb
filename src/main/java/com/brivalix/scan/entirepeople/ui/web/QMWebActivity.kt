/*
 * Shows one server page in a WebView. initView sets the status-bar padding, the title and the back
 * button, and initData loads the page named by the key extra.
 */
package com.brivalix.scan.entirepeople.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.util.ScanStatusBarUtil

/** A page of the app's server in a WebView under a title bar. */
class QMWebActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.ac_web_scan

    override fun initView(savedInstanceState: Bundle?) {
        ScanStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_web_top))
        ScanStatusBarUtil.darkMode(this, true)
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TITLE)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        // The URL is base_url + "h5/" + key; for example, key "privacy" gives
        // "<base_url>h5/privacy". A missing key appends the text "null".
        webView.loadUrl(getString(R.string.base_url) + "h5/" + intent.getStringExtra(KEY))
    }

    companion object {
        const val KEY = "key"
        const val TITLE = "title"
    }
}
