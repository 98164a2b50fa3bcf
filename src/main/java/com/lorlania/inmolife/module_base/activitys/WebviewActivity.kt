/*
 * Shows a web page chosen by the pageExtra intent value. Pages 4 and 5 offer two tabs that switch
 * between a privacy policy and a user agreement, and page 6 loads one fixed privacy page. For each
 * tab the page URL is requested once from the server with the system language, kept in policyUrl
 * or userUrl and loaded into the WebView. mode records the selected tab and drives both updateTabs
 * and which loader runs. The WebView stays invisible while a page loads and is made visible in
 * onPageFinished through a coroutine on scope, which is cancelled on stop and before a tab switch
 * and recreated after each.
 */
package com.lorlania.inmolife.module_base.activitys

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.R
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.PrivacyReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import logging.Logger2

import io.reactivex.Observer

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class WebviewActivity : AppCompatActivity() {

    // webView
    var webView: WebView? = null

    // 返回按钮
    private var backButton: ImageView? = null

    // 标题
    private var titleView: TextView? = null

    // 用户协议和隐私政策tab
    private var tabLayout: LinearLayout? = null
    private var privacyTab: TextView? = null
    private var userTab: TextView? = null

    // 当前页
    var page = 0

    // 是否是用户协议
    private var isUser = true


    // 当前模式：隐私政策 / 用户协议
    private val modePolicy = 0
    /**
     * mode is only ever set to one of these two values, and it starts on the policy tab.
     */
    private val modeUser = 1
    private var mode = modePolicy

    // scope，控制页面加载完成后再显示内容
    private var scope = MainScope()

    // 隐私政策地址
    private var policyUrl = ""

    // 用户协议地址
    private var userUrl = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        resetScope()
        // 4 and 5 show the policy/agreement tabs and 6 loads a fixed privacy page. Any other
        // value loads nothing.
        page = intent.extras!!.getInt("pageExtra", 0)
        // Defaults to true when absent. showPage reads it only on pages 4 and 5, where true
        // selects the privacy-policy tab.
        isUser = intent.extras!!.getBoolean("isUser", true)
        // bindViews runs first because setupWebView and showPage use the WebView it looks up, and
        // it hides the WebView before the first load.
        bindViews()
        setupWebView()
        showPage(page)
    }

    override fun onStart() {
        super.onStart()
        // onStop cancels the scope, so a fresh one is made here each time the activity starts
        // again.
        resetScope()
    }

    override fun onStop() {
        super.onStop()
        cancelScope()
    }

    private fun cancelScope() {
        // Once cancelled, launches on this scope never run their body, so resetScope must follow
        // before the scope is used again.
        try {
            scope.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onPrivacyTabClicked(view: View?) {
        // Tapping the selected tab again does nothing, so the shown page is neither hidden nor
        // reloaded.
        if (mode == modePolicy) {
            return
        }
        // Cancelling drops any show step still queued for the previous page, and the new scope
        // then serves the page about to load.
        cancelScope()
        resetScope()
        Logger2.log("webView 隐藏")
        // Hidden until onPageFinished for the new page shows it again.
        webView?.visibility = View.INVISIBLE
        mode = modePolicy
        updateTabs()
        loadPolicy()
    }

    private fun onUserTabClicked(view: View?) {
        if (mode == modeUser) {
            return
        }
        // Same steps as onPrivacyTabClicked, for the user agreement.
        cancelScope()
        resetScope()
        Logger2.log("webView 隐藏")
        webView?.visibility = View.INVISIBLE
        mode = modeUser
        updateTabs()
        loadUserAgreement()
    }

    /**
     * 数据信息绑定 和 事件监听
     */
    private fun bindViews() {
        backButton = findViewById(R.id.iv_back)
        backButton?.setOnClickListener { onBackClicked(it) }

        titleView = findViewById(R.id.tv_title)
        tabLayout = findViewById(R.id.ll_tab)
        privacyTab = findViewById(R.id.tv_privacy)
        userTab = findViewById(R.id.tv_user)
        webView = findViewById(R.id.web_view)
        webView!!.settings.javaScriptEnabled = true
        // 用户协议和隐私政策tab点击事件
        privacyTab?.setOnClickListener { onPrivacyTabClicked(it) }
        userTab?.setOnClickListener { onUserTabClicked(it) }
        Logger2.log("webView 隐藏")
        // The WebView starts hidden, and only onPageFinished makes it visible.
        webView?.visibility = View.INVISIBLE

    }

    fun resetScope() {
        scope = MainScope()
    }

    private fun onPageReady() {

    }

    /**
     * 显示文案 用户协议 或 隐私政策
     */
    fun showPage(page: Int) {
        // Pages 4 and 5 behave the same here; only isUser chooses the starting tab.
        if (page == 4 || page == 5) {
            // isUser true (the default, as page 5 has it) opens the privacy-policy tab; false
            // opens the user-agreement tab.
            mode = if (isUser) modePolicy else modeUser
            updateTabs()
            // 根据模式加载内容
            if (mode == modePolicy) {
                loadPolicy()
            } else if (mode == modeUser) {
                loadUserAgreement()
            }
        } else {
            // Page 6 sets neither mode nor the tabs and loads its fixed address directly.
            if (page == 6) {
                webView!!.loadUrl("https://map.baidu.com/zt/client/privacy/index.html")
            }
        }

        // The tabs and the title are mutually exclusive: tabs only on pages 4 and 5, title on
        // every other page.
        tabLayout?.visibility = if (page == 4 || page == 5) View.VISIBLE else View.INVISIBLE
        titleView?.visibility = if (page == 4 || page == 5) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 更新选中的tab
     */
    @SuppressLint("ResourceAsColor")
    fun updateTabs() {
        Logger2.log("mMode:" + mode)
        // Each tab gets the selected colour and background only when mode matches it, so exactly
        // one tab is highlighted.
        privacyTab?.setTextColor(getColor(if (mode == modePolicy) R.color.tab_text_selected else R.color.tab_text_normal))
        privacyTab
            ?.setBackground(if (mode == modePolicy) ContextCompat.getDrawable(this, R.drawable.bg_tab_selected) else null)
        userTab?.setTextColor(getColor(if (mode == modeUser) R.color.tab_text_selected else R.color.tab_text_normal))
        userTab
            ?.setBackground(if (mode == modeUser) ContextCompat.getDrawable(this, R.drawable.bg_tab_selected) else null)
    }


    // webView 加载隐私政策url
    fun loadPolicy() {
        // A non-empty URL means this activity has already fetched the address for this tab, so the
        // request is skipped.
        if (policyUrl.length > 0) {
            webView?.loadUrl(policyUrl)
            return
        }
        // 获取当前语言
        var language = LanguageUtils.getSystemLanguage().toString()
        language = BaseLang.getLangCode(language)
        // The third argument is the only difference from the request in loadUserAgreement, which
        // passes 1 instead of 2.
        val req = PrivacyReqBean(language, "2", "2", "", "Go2")
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // the WebView may be used.
        CommonRetrofitService
            .getApiService(false)
            .getPrivacy(req)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onSubscribe(d: Disposable) {
                    Log.d("AppUpgradeViewModel", "onSubscribe")
                }

                override fun onNext(response: BaseResBean<Any>) {
                    Log.d("AppUpgradeViewModel", "onNext")
                    // Only code 200 is used, with data taken as the page URL. Any other code, and
                    // any error, leaves the URL empty and the WebView hidden, so the next switch
                    // to this tab asks again.
                    if (response.code == "200") {
                        policyUrl = response.data as String
                        webView?.loadUrl(policyUrl)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    Log.d("AppUpgradeViewModel", "onComplete")
                }
            })
    }

    fun setupWebView() {
        webView?.webViewClient = object : WebViewClient() {

            // 页面加载完成后显示内容
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (page == 4) {
                    onPageReady()
                }
                // Showing goes through the scope, so a queued show step is skipped once the scope
                // is cancelled by a tab switch. While stopped, the scope is inactive and the
                // WebView is shown directly.
                if (!scope.isActive) {
                    webView?.visibility = View.VISIBLE
                }
                scope.launch {
                    Logger2.log("webView 显示")
                    webView?.visibility = View.VISIBLE
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {

                // Every link followed inside the page is loaded into this same WebView; returning
                // true stops the default handling.
                view.loadUrl(request.url.toString())
                return true
            }


        }
        webView?.webChromeClient = WebviewChromeClient()
    }

    // webView 加载用户协议url
    fun loadUserAgreement() {
        if (userUrl.length > 0) {
            webView?.loadUrl(userUrl)
            return
        }
        // 获取当前语言
        var language = LanguageUtils.getSystemLanguage().toString()
        language = BaseLang.getLangCode(language)
        val req = PrivacyReqBean(language, "2", "1", "", "Go2")
        CommonRetrofitService
            .getApiService(false)
            .getPrivacy(req)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onSubscribe(d: Disposable) {
                    Log.d("AppUpgradeViewModel", "onSubscribe")
                }

                override fun onNext(response: BaseResBean<Any>) {
                    Log.d("AppUpgradeViewModel", "onNext")
                    if (response.code == "200") {
                        // Cached, so later switches back to this tab load it without a request.
                        userUrl = response.data as String
                        webView?.loadUrl(userUrl)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    Log.d("AppUpgradeViewModel", "onComplete")
                }
            })
    }

    /**
     * Only forwards the page title to the default handler; titleView is not updated from it.
     */
    private class WebviewChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }
}
