/*
 * Hosts one WebView that loads the URL from the launching intent. The toolbar's back arrow walks
 * back through the page history before it leaves, and a hidden right button can pass the current
 * page to an outside app. initViews sets up the WebView and installs both clients, and loadData
 * then starts the first load through them. Subclasses change link, resource and title handling by
 * overriding parseUrl, parseResource and needResetTitle, which the clients call for every
 * navigation, resource and title. File uploads go out through FileChooserUtil and come back
 * through onActivityResult.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.util.ArrayMap

import com.afollestad.materialdialogs.MaterialDialog
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.FileChooserUtil
import com.dorlalio.common.widget.ConfirmDialog
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import kotlinx.android.synthetic.main.recycle_activity_shopwebview.*

@SuppressLint("SetJavaScriptEnabled")
open class ShopWebviewActivity<P : BasePresenter<*>> : RecycleBaseActivity<P>() {
    // Both are read from the launching intent in loadData; url is the first page loaded, and
    // MListener reports it together with name in its dialog events.
    var url: String? = ""
    var name: String? = ""
    lateinit var context: Context
    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_shopwebview
    }

    // Holds the WebView's address at the moment the right button is tapped, which can differ from
    // url after the user navigates inside the page.
    private var loadUrl: String? = ""
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView
    lateinit var tvTitle: TextView
    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        ivRight = findViewById(R.id.ivRight)
        ivRight.setImageResource(R.drawable.title_right)
        // Hidden by default, so the open-outside action can only be reached once a subclass shows
        // the button.
        ivRight.visibility = View.GONE
        ivRight.setOnClickListener {
            loadUrl = webview.url
            // A page with no address launches nothing.
            if (!loadUrl.isNullOrEmpty()) {
                val uri = Uri.parse(loadUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        tvTitle = findViewById(R.id.tvTitle)
    }

    override fun initViews() {
        super.initViews()
        context = this
        val settings = webview.settings
        webview.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // The wide viewport plus overview mode lays the page out at its declared width, then zooms
        // out so it fits the screen.
        settings.useWideViewPort = true
        val userAgent = settings.userAgentString
        Log.e("TAG", "User Agent:$userAgent")
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.defaultTextEncodingName = "utf-8"

        settings.setAppCacheEnabled(true)
        val appCachePath = applicationContext.cacheDir.absolutePath
        if (!TextUtils.isEmpty(appCachePath)) {
            settings.setAppCachePath(appCachePath)
        }

        settings.allowFileAccess = true
        settings.databaseEnabled = true
        settings.setGeolocationEnabled(true)

        // From API 16, pages opened from file URLs cannot read other files or reach other origins,
        // even though file access itself is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
        }

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an HTTPS page cannot load plain HTTP resources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }


        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // parseUrl decides first; only when it returns false does the default decide,
                // which lets the WebView load the link itself.
                return parseUrl(view, url) || super.shouldOverrideUrlLoading(
                    view,
                    url
                )
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any certificate error cancels the load, so the page fails instead of showing.
                handler.cancel()
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                // The base parseResource always returns false, so the default handling runs unless
                // a subclass claims the resource.
                if (!parseResource(view, url)) {
                    super.onLoadResource(view, url)
                }
            }
        }



        webview?.webChromeClient = object : WebChromeClient() {

            // The dialog cannot be dismissed by the back key or an outside tap, so the callback
            // always gets an answer from one of the two buttons.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // The page gets the location only if the user allows it, for this visit.
                if (callback != null) MaterialDialog.Builder(this@ShopWebviewActivity).cancelable(false).content("${origin}请求获取您的位置")
                        .negativeText("拒绝").onNegative { _, _ -> callback.invoke(origin, false, false) }
                        .positiveText("允许").onPositive { _, _ -> callback.invoke(origin, true, false) }
                        .show()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    // At 100 the bar becomes invisible but keeps its space; a later navigation
                    // reports lower progress and brings it back, e.g. 100 hides it, then 10 on the
                    // next page shows it at 10.
                    pbWebview.visibility = View.INVISIBLE
                } else {
                    if (pbWebview.visibility == View.INVISIBLE) {
                        pbWebview.visibility = View.VISIBLE
                    }
                    pbWebview.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A subclass that sets its own toolbar title returns false from needResetTitle so
                // page titles do not overwrite it.
                if (needResetTitle()) {
                    resetTitle(title)
                }
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                openFileChooser(uploadMsg, "*/*")
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                openFileChooser(uploadMsg, acceptType, null)
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String?
            ) {
                // The chosen file comes back through onActivityResult under
                // REQUEST_FOR_FILE_CHOOSER.
                FileChooserUtil.openFileChooser(this@ShopWebviewActivity, uploadMsg)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {

                FileChooserUtil.showFileChooser(this@ShopWebviewActivity, filePathCallback)
                // Returning true tells the WebView that this activity has taken the callback, so
                // it must be answered on the path that onActivityResult sends to
                // onShowFileChooserResult.
                return true
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // The extras are read only here, after initViews has configured the WebView, so the first
        // request already goes through the custom clients.
        url = intent.getStringExtra("url")
        name = intent.getStringExtra("name")
        webview.loadUrl(url)
    }

    override fun onBackPressedSupport() {
        // Back first steps through the page history; the activity closes only when there is no
        // history left.
        if (webview.canGoBack()) {
            webview.goBack()
            return
        }
        super.onBackPressedSupport()

    }

    open fun parseUrl(view: WebView?, url: String): Boolean {
        val regex = Regex("\\.apk")
        val containsMatchIn = regex.containsMatchIn(url)
        if (containsMatchIn) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            return containsMatchIn
        }
        return false
    }

    // Subclass hook for resource loads; returning true skips the default onLoadResource.
    open fun parseResource(view: WebView?, url: String?): Boolean {
        return false
    }

    private fun resetTitle(title: String?) {
        if (title != null) {
            // Titles longer than 8 characters are cut to their first 8 plus "...", so a
            // 12-character title shows as 8 characters and an ellipsis; a null title leaves the
            // toolbar unchanged.
            if (title.length > 8) {
                tvTitle.text = title.subSequence(0, 8).toString() + "..."
            } else {
                tvTitle.text = title
            }
        }
    }

    open fun needResetTitle(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two request codes keep the older single-Uri chooser path apart from the
        // onShowFileChooser array path, and each result goes back to its matching handler.
        if (requestCode == FileChooserUtil.REQUEST_FOR_FILE_CHOOSER) {
            FileChooserUtil.onOpenFileChooserResult(this, data, resultCode)
        } else if (requestCode == FileChooserUtil.REQUEST_FOR_FILE_CHOOSER_FOR_ANDROID_5) {
            FileChooserUtil.onShowFileChooserResult(this, data, resultCode)
        }

    }

    override fun onResume() {
        super.onResume()
        // Pages are tracked under the runtime class's simple name, so each subclass reports
        // separately; onPause ends the same page name.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    // Fills a ConfirmDialog layout: the text uses name, and each button dismisses the dialog,
    // reports url and name under its own event id, and finishes the activity passed in as context.
    inner class MListener : ConfirmDialog.OnListener {
        override fun setView(context: Activity, view: View, confirmDialog: ConfirmDialog) {
            val confirm = view.findViewById<TextView>(R.id.confirm)
            val cancel = view.findViewById<TextView>(R.id.cancel)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName.text = "感谢您申请$name"
            confirm.setOnClickListener {
                confirmDialog.dismiss()
                val arrayMap = ArrayMap<String, String>()
                arrayMap["productUrl"] = url
                arrayMap["productName"] = name
                MobclickAgent.onEvent(context, "mallProductUnsucc", arrayMap)
                context.finish()
            }
            cancel.setOnClickListener {
                confirmDialog.dismiss()
                val arrayMap = ArrayMap<String, String>()
                arrayMap["productUrl"] = url
                arrayMap["productName"] = name
                MobclickAgent.onEvent(context, "mallProductSucc", arrayMap)
                context.finish()
            }
        }

    }

}
