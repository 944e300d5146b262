/*
 * Hosts one WebView that opens the URL passed in the launching intent's "url" extra, with a back
 * arrow in the toolbar and a progress bar that follows loading. initViews sets up the WebView
 * settings, a WebViewClient that routes page navigations and resource loads, and a WebChromeClient
 * that handles location prompts, progress, titles and file picking. Subclasses change behavior
 * through three open hooks: parseUrl and parseResource return true to take over a URL before
 * default handling, and needResetTitle decides whether page titles replace the toolbar text. File
 * picks start in FileChooserUtil, and their results come back through onActivityResult, matched by
 * request code. Analytics page tracking runs on resume and pause under the class name.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.FileChooserUtil
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity

open class WebviewActivity<P : BasePresenter<*>> : RecycleBaseActivity<P>() {
    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_webview
    }

    /**
     * Both are set in initToolBar, and tvTitle must be assigned before resetTitle or a subclass
     * writes to it, or the lateinit access throws.
     */
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        // The back arrow runs the same logic as the hardware back key, so it steps back through
        // web history before it leaves the screen.
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
    }

    override fun initViews() {
        super.initViews()
        val ws = findViewById<WebView>(R.id.webview).settings
        findViewById<WebView>(R.id.webview).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // This fixed value replaces the whole default user agent string rather than being added to
        // it.
        val WebViewUA = "SampleAgent"
        ws.javaScriptEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.useWideViewPort = true// 将图片调整到适合webview的大小
        ws.userAgentString = WebViewUA
        ws.setSupportZoom(true)
        ws.builtInZoomControls = true // 支持缩放
        ws.domStorageEnabled = true
        ws.loadWithOverviewMode = true
        // LOAD_NO_CACHE skips the HTTP cache and always fetches from the network, while the app
        // cache path below is set separately.
        ws.cacheMode = WebSettings.LOAD_NO_CACHE // 设置 缓存模式
        ws.defaultTextEncodingName = "utf-8"// 设置编码格式
        ws.setAppCacheEnabled(true)
        val appCachePath = applicationContext.cacheDir.absolutePath
        // The app cache path is set only when the cache directory path is non-empty.
        if (!TextUtils.isEmpty(appCachePath)) {
            ws.setAppCachePath(appCachePath)
        }
        ws.allowFileAccess = true
        ws.databaseEnabled = true
        ws.setGeolocationEnabled(true)
        // These two setters exist from API 16, and both are set false so pages loaded from file
        // URLs cannot read other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.allowFileAccessFromFileURLs = false
            ws.allowUniversalAccessFromFileURLs = false
        }
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // From API 21, HTTP subresources on an HTTPS page are blocked.
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            // Order matters here: the subclass hook parseUrl gets the first look, then the
            // custom-scheme cases run, and anything left falls to the default, which lets the
            // WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (parseUrl(view,url)) {
                    return true
                } else if (url.contains("tmast://")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        ToastUtil.textToast(this@WebviewActivity, "请先下载安装应用宝", Toast.LENGTH_SHORT, Gravity.CENTER)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.textToast(this@WebviewActivity, "请先下载安装应用宝", Toast.LENGTH_SHORT, Gravity.CENTER)
                    }

                } else if ("alipays" == Uri.parse(url).scheme || "weixin" == Uri.parse(url).scheme) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        return true
                    }

                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
                // Every certificate error cancels the load, and the user gets no prompt to go on.
                sslErrorHandler.cancel()
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                // When the subclass hook returns true, the default resource handling is skipped.
                if (parseResource(view, url)) {
                    return
                }
                super.onLoadResource(view, url)
            }
        })
        if (findViewById<WebView>(R.id.webview) != null) {
            findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
                override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                    // A null callback leaves the request unanswered, and because the dialog cannot
                    // be cancelled, the user must press one of the two buttons, so the callback is
                    // always invoked.
                    if (callback != null) {
                        // The page gets the location only if the user allows it, for this visit.
                        MaterialDialog.Builder(this@WebviewActivity).cancelable(false).content("${origin}请求获取您的位置")
                                .negativeText("拒绝").onNegative { _, _ -> callback.invoke(origin, false, false) }
                                .positiveText("允许").onPositive { _, _ -> callback.invoke(origin, true, false) }
                                .show()
                    }
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // At 100 the bar hides, and at any lower value it is made visible again and
                    // set to that value, so a new page load shows a bar again after the last load
                    // hid it.
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.pbWebview).visibility = View.INVISIBLE
                    } else {
                        if (findViewById<ProgressBar>(R.id.pbWebview).visibility == View.INVISIBLE) {
                            findViewById<ProgressBar>(R.id.pbWebview).visibility = View.VISIBLE
                        }
                        findViewById<ProgressBar>(R.id.pbWebview).progress = newProgress
                    }
                    super.onProgressChanged(view, newProgress)
                }


                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A subclass that sets a fixed title returns false from needResetTitle to keep
                    // that title.
                    if (needResetTitle()) {
                        resetTitle(title)
                    }
                }

                // The shorter overloads fill in an accept type of any file and a null capture, and
                // then all three pass only the callback to FileChooserUtil, so the accept type and
                // capture go unused.
                fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                    openFileChooser(uploadMsg, "*/*")
                }

                fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                    openFileChooser(uploadMsg, acceptType, null)
                }

                // 调用系统的文件选取框
                override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String?) {
                    FileChooserUtil.openFileChooser(this@WebviewActivity, uploadMsg)
                }

                // Returning true tells the WebView that this activity now owns filePathCallback
                // and will deliver the result, which arrives through onActivityResult.
                override fun onShowFileChooser(webView: WebView,
                                               filePathCallback: ValueCallback<Array<Uri>>,
                                               fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                    FileChooserUtil.showFileChooser(this@WebviewActivity, filePathCallback)
                    return true
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // Loads whatever URL the launching intent put in its "url" extra.
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url"))
    }

    // 返回键
    override fun onBackPressedSupport() {
        // Walks back through the WebView history first and leaves the screen only when there is no
        // earlier page.
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * The default hooks take over nothing, and a subclass returns true to claim a URL so the
     * caller stops its own handling.
     */
    open fun parseUrl(view: WebView?, url: String): Boolean {
        return false
    }

    open fun parseResource(view: WebView?, url: String?): Boolean {
        return false
    }

    private fun resetTitle(title: String?) {
        if (title != null) {
            // A title longer than 8 characters is cut to its first 8 plus "...", so "Account
            // Settings" (16) becomes "Account ...", and a null title leaves the toolbar text
            // unchanged.
            if (title.length > 8) {
                tvTitle.text = title.subSequence(0, 8).toString() + "..."
            } else {
                tvTitle.text = title
            }
        }
    }

    open fun needResetTitle():Boolean{
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code leads to its matching FileChooserUtil result handler, and other codes
        // get no handling here.
        if (requestCode == FileChooserUtil.REQUEST_FOR_FILE_CHOOSER) {
            FileChooserUtil.onOpenFileChooserResult(this, data, resultCode)
        } else if (requestCode == FileChooserUtil.REQUEST_FOR_FILE_CHOOSER_FOR_ANDROID_5) {
            FileChooserUtil.onShowFileChooserResult(this, data, resultCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Page tracking uses the runtime class's simple name, so each subclass is reported under
        // its own name.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Page end and pause mirror onResume, so each page start is closed.
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
