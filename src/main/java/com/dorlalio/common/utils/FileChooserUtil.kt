package com.dorlalio.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * File picking for WebViews: opens the system chooser and hands the result (null on cancel) to the
 * pending callback, which a WebView needs before it opens another chooser.
 */
object FileChooserUtil {
    /**
     * The two request codes tell apart the single-Uri and the Uri-array callbacks.
     */
    const val REQUEST_FOR_FILE_CHOOSER = 0x3101
    /**
     * The host's onActivityResult must send each code to its matching result method.
     */
    const val REQUEST_FOR_FILE_CHOOSER_FOR_ANDROID_5 = 0x3102

    /**
     * Only one pending callback of each kind; opening again before a result replaces it.
     */
    private var uploadMsg: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun openFileChooser(activity: Activity, uploadMsg: ValueCallback<Uri>) {
        this.uploadMsg = uploadMsg
        activity.startActivityForResult(chooser(), REQUEST_FOR_FILE_CHOOSER)
    }

    fun showFileChooser(activity: Activity, filePathCallback: ValueCallback<Array<Uri>>) {
        this.filePathCallback = filePathCallback
        activity.startActivityForResult(chooser(), REQUEST_FOR_FILE_CHOOSER_FOR_ANDROID_5)
    }

    fun onOpenFileChooserResult(activity: Activity, data: Intent?, resultCode: Int) {
        // A cancel or a failed pick delivers null, which a WebView needs before it opens another
        // chooser.
        uploadMsg?.onReceiveValue(if (resultCode == Activity.RESULT_OK) data?.data else null)
        // Cleared so a later result cannot be delivered twice.
        uploadMsg = null
    }

    fun onShowFileChooserResult(activity: Activity, data: Intent?, resultCode: Int) {
        // parseResult gives null for anything but RESULT_OK.
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        filePathCallback = null
    }

    /**
     * Any MIME type, limited to content that can be opened as a stream.
     */
    private fun chooser() = Intent.createChooser(
            Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), null)
}
