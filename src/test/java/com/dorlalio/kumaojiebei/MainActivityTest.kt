package com.dorlalio.kumaojiebei

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.webkit.WebView
import android.widget.ViewFlipper
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The main screen: its tabs, and the client id the backend issues to the app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwitchAndTheIssuedClientIdIsStoredAndSent() {
        // Reset first, so the single client checked below is the only one issued in this run.
        Backend.server.reset()
        val main = startMain()
        val id = SPUtils.getString(main, SPConstants.CLIENTID, null)
        // single() fails if starting the screen made the backend issue more than one client id.
        assertEquals(Backend.server.clients.values.single(), id)
        // This only passes once the app sends the stored id with its request for user/config.
        waitUntil { Backend.server.clientPaths[id] == "user/config" }
        val names = listOf("EvaluatingFragment", "LoanFragment", "ShopFragment", "OrderFragment", "MyFragment")
        // The order is mixed and ends at 0, so each switch must hide a different tab than the one
        // before. i also indexes names.
        for (i in listOf(4, 2, 3, 1, 0)) {
            main.bottomNavigationBar.selectTab(i)
            // Per the doc of settle, this runs the main looper, so the fragment transaction is
            // done before the fragments are read.
            waitUntil { true }
            // Exactly one fragment in the container may be visible. Hidden tabs stay in the
            // manager.
            val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.flContainer && !it.isHidden }
            assertEquals(listOf(names[i]), shown.map { it.javaClass.simpleName })
        }
    }
}

// ---- helpers for the main screen's tests ----

val app get() = RuntimeEnvironment.getApplication()

/** Calls the backend stand-in as a client would and returns the response's data. */
fun api(path: String, params: Map<String, String> = emptyMap(), session: String? = SPUtils.getString(app, SPConstants.SESSIONID, null)): Any? {
    // Evaluated only so the server object is initialised before the connection below is opened.
    Backend.server
    val c = URL(UrlConstants.SERVER_URL_ONLINE + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    // A null or empty session sends no header. The default is read from prefs on every call, so it
    // follows the latest login.
    if (!session.isNullOrEmpty()) c.setRequestProperty("sessionId", session)
    // Values are URL-encoded as UTF-8, keys are not: "a" to "b c" is sent as a=b+c.
    c.outputStream.use { o -> o.write(params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
    // Gson reads every JSON number into a Map as Double, so code is compared with 0.0.
    val r = Gson().fromJson(c.inputStream.reader().readText(), Map::class.java)
    // Any other code fails the test with the path and the whole response.
    check(r["code"] == 0.0) { "$path: $r" }
    return r["data"]
}

/** Registers a user through the stand-in; with [store] the session is kept as the app keeps it after login. */
fun signUp(phone: String = "13800000001", store: Boolean = true): backend.BackendServer.User {
    // The code must be sent first, so lastSmsCode has one to return.
    api("user/sendLoginCode", mapOf("userPhone" to phone))
    val d = api("user/register", mapOf("userPhone" to phone, "phoneCode" to Backend.server.lastSmsCode(phone), "userPwd" to "abc123")) as Map<*, *>
    // With store false the user exists on the server but the app stays logged out.
    if (store) {
        SPUtils.saveString(app, SPConstants.SESSIONID, d["sessionId"] as String)
        // userId comes back as a Double from Gson.
        SPUtils.saveLong(app, SPConstants.USERID, (d["userId"] as Double).toLong())
        SPUtils.saveString(app, SPConstants.PHONE, phone)
    }
    return Backend.server.getUser(phone)
}

/** Passes the user's identity, first and second review and binds a card, through the stand-in; returns the card id. */
fun passReviews(u: backend.BackendServer.User): String {
    // Holds the server's monitor, so code synchronized on it sees all three fields change
    // together.
    synchronized(Backend.server) { u.items["identity"] = 40; u.authStatus = UserStatus.AUTH_SUCCESS; u.recheckStatus = UserStatus.RECHECK_SUCCESS }
    val no = "4111111111111111"
    api("auth/card/beginBindCard", mapOf("phone" to u.phone, "cardNo" to no))
    // Binding needs the SMS code that beginBindCard caused to be sent.
    api("auth/card/userBankCardBind", mapOf("phone" to u.phone, "cardNo" to no, "phoneCode" to Backend.server.lastSmsCode(u.phone)))
    // Fails unless this user ends up with exactly one card.
    return Backend.server.cards.single { it.userId == u.id }.id.toString()
}

/** Opens MainActivity as the splash does and waits until the client is bound and the user config stored. */
fun startMain(): MainActivity {
    grantStartPermissions()
    val main = quiet(Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get())
    // The user config is stored only after the client id has been bound.
    waitUntil { SPUtils.getString(main, SPConstants.USERCONFIG, null) != null }
    return main
}

/** Stops the records ticker: Robolectric's ViewAnimator shadow divides by zero when an empty flipper flips. */
fun quiet(main: MainActivity): MainActivity = main.also {
    // The flipper may not be inflated yet when setup() returns.
    waitUntil { it.findViewById<View>(R.id.filpper) != null }
    it.findViewById<ViewFlipper>(R.id.filpper).stopFlipping()
}

/**
 * single() throws if no fragment of type T, or more than one, has been added.
 */
inline fun <reified T : Fragment> MainActivity.tab(i: Int): T {
    bottomNavigationBar.selectTab(i)
    waitUntil { true }
    return supportFragmentManager.fragments.single { it is T } as T
}

/** Shows another tab and then tab [i] again, as a user does to refresh it. */
fun MainActivity.reshow(i: Int) {
    // The other tab is always different from i: 3 when i is 4, otherwise 4.
    bottomNavigationBar.selectTab(if (i == 4) 3 else 4)
    bottomNavigationBar.selectTab(i)
}

/**
 * Empty string when no config has been stored yet.
 */
fun appConfig(): String = SPUtils.getString(app, SPConstants.APPCONFIGDATA, null) ?: ""

/** Forgets the activity starts recorded so far, then taps [v] a second after any earlier tap (the app drops taps closer than that). */
fun tap(v: View) {
    // Draining old starts means started() returns only what this tap starts.
    while (shadowOf(app).nextStartedActivity != null) continue
    // 1100 ms keeps a margin over the one-second gap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    v.performClick()
}

/** Waits for the activity the app asks to start next. */
fun started(): Intent {
    var i: Intent? = null
    // also keeps the intent, because nextStartedActivity consumes it on read.
    waitUntil { shadowOf(app).nextStartedActivity?.also { i = it } != null }
    return i!!
}

/** Lays the screen out as a 540x960 display would, so lists bind their rows. */
fun layout(a: Activity) {
    val root = a.window.decorView
    // EXACTLY specs force the root to 540x960 whatever it asks for.
    root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 540, 960)
    waitUntil { true }
}

/** Runs the main looper for [ms] while requests finish. */
fun settle(ms: Long = 1500) {
    // Wall-clock time, not looper time. The 20 ms sleeps let replies arrive on other threads.
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) { waitUntil { true }; Thread.sleep(20) }
}

/** Stands in for the browser engine: fetches the page the WebView was given from the stand-in and reports its title. */
fun loadPage(a: Activity): String {
    val wv = a.findViewById<WebView>(R.id.webview)
    val url = shadowOf(wv).lastLoadedUrl
    val html = URL(url).readText()
    // The non-greedy match takes the first title. !! fails if the page has none.
    shadowOf(wv).webChromeClient.onReceivedTitle(wv, Regex("<title>(.*?)</title>").find(html)!!.groupValues[1])
    return url
}
