package com.dorlalio.kumaojiebei

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.dagger.AppComponentKit
import com.dorlalio.kumaojiebei.dagger.RecyclerAppcomponentKit
import com.dorlalio.kumaojiebei.utils.ImageUtil
import com.dorlalio.kumaojiebei.utils.LocationUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** The backend stand-in, started once on the port of the app's server URL (the kumao.server.url setting). */
object Backend {
    /**
     * Lazy, so the server starts on first use and then stays up for every test in the process. The
     * port comes from the app's own server URL, so the app's requests reach it.
     */
    val server: BackendServer by lazy { BackendServer.start(URI(UrlConstants.SERVER_URL_ONLINE).port) }
}

/** Runs the main looper until [done] holds, while the app's requests run on their own threads. */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling before the check lets main-thread callbacks run, including those posted by
        // requests that finished on their own threads.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Past the deadline this throws IllegalStateException, which fails the test.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Grants what the user allows when asked; as on a device, only permissions that the manifest declares. */
fun grantStartPermissions() {
    // requestedPermissions is null when the manifest declares no permissions, and the !! then
    // throws.
    val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toSet()
    shadowOf(app).grantPermissions(*listOf(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS).filter { it in declared }.toTypedArray())
}

/** Starts the activity that the app itself asked to start next, as the system would. */
fun <T : Activity> startNext(type: Class<T>): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    check(intent?.component?.className == type.name) { "next started activity is ${intent?.component}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The texts of the visible TextViews (buttons included) under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    // A hidden parent is dropped here before its children are visited.
    !view.isShown -> emptyList()
    // Blank texts are dropped, so an empty label adds no entry.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Drops what the app builds once per process on its Application: the Dagger graphs, the image uploader, the location client. */
fun dropGraphs() {
    AppComponentKit.appComponentKitInstance = null
    RecyclerAppcomponentKit.recyclerAppComponentKitInstance = null
    // These two fields are reached by name through reflection, so renaming either one fails at run
    // time with NoSuchFieldException.
    ImageUtil::class.java.getDeclaredField("imageUtil").apply { isAccessible = true }.set(null, null)
    LocationUtil::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(null, null)
}
