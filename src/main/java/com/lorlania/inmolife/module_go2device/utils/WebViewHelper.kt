/*
 * Wraps a WebView built for the given activity with the theme background colour, JavaScript
 * enabled, default clients, and pinch zoom without on-screen zoom buttons.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import res.R

class WebViewHelper(activity: Activity) {
    val webView: WebView = WebView(activity).apply {
        setBackgroundColor(ContextCompat.getColor(activity, R.color.unifiedColor0))
    }

    /**
     * Settings are applied during construction, so the view is configured before any loadUrl call.
     */
    init {
        configureSettings()
    }

    fun configureSettings() {
        webView.settings.apply {
            //启用js
            javaScriptEnabled = true
        }

        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()

        // 启用缩放功能
        webView.settings.setSupportZoom(true)
        webView.settings.setBuiltInZoomControls(true)
        webView.settings.setDisplayZoomControls(false)
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * After destroy the WebView must not be used again, though this helper still holds the
     * reference.
     */
    fun destroy() {
        webView.destroy()
    }
}
