package com.dorlalio.kumaojiebei

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import backend.BackendServer
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.activity.AdressListActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.MobileAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.PersonalInformationActivity
import com.dorlalio.kumaojiebei.ui.activity.ZhimaAuthActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Posts a form to the backend stand-in (with the stored session); returns the connection once answered. */
fun httpPost(url: String, vararg p: Pair<String, String>): HttpURLConnection =
    (URL(url).openConnection() as HttpURLConnection).apply {
        // Redirects are not followed, so callers can read the Location header of a redirect reply.
        instanceFollowRedirects = false
        // Sends an empty session when none is stored.
        setRequestProperty("sessionId", SPUtils.getString(RuntimeEnvironment.getApplication(), SPConstants.SESSIONID, ""))
        doOutput = true
        // Form encoding: values are URL-encoded but keys are not. For example, "137 0000" is sent
        // as 137+0000.
        outputStream.use { o -> o.write(p.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        // Reading responseCode sends the request and blocks until the answer arrives.
        responseCode
    }

/** Registers [phone] with a fresh stand-in and stores the session as the app does after registering. */
fun loggedInUser(phone: String = "13912345678"): BackendServer.User {
    Backend.server.reset()
    val base = UrlConstants.SERVER_URL_ONLINE
    httpPost(base + "user/sendLoginCode", "userPhone" to phone).inputStream.close()
    val reply = httpPost(base + "user/register", "userPhone" to phone, "phoneCode" to Backend.server.lastSmsCode(phone)!!, "userPwd" to "abc123")
    // The cast fails if the reply has no "data" object.
    val data = Gson().fromJson(reply.inputStream.reader().readText(), Map::class.java)["data"] as Map<*, *>
    SPUtils.saveString(app, SPConstants.SESSIONID, data["sessionId"] as String)
    SPUtils.saveString(app, SPConstants.PHONE, phone)
    return Backend.server.getUser(phone)
}

/** Lays the screen out (so lists bind their rows) and returns its visible texts. */
fun screenTexts(a: Activity): List<String> {
    val root = a.window.decorView
    // A fixed 540x2400 size with EXACTLY specs makes the layout independent of the emulated
    // screen.
    root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 540, 2400)
    return visibleTexts(root)
}

fun row(a: Activity, list: RecyclerView, position: Int): View {
    screenTexts(a)
    // Throws if the row at [position] is not bound, for example when it lies below the 2400-pixel
    // height.
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}


/** The phone's address book: one entry. */
class OneContact : ContentProvider() {
    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = MatrixCursor(projection).apply {
        // Every requested column other than name and number gets "1", so id-like columns still
        // parse as numbers.
        addRow(projection!!.map { mapOf(Phone.DISPLAY_NAME to "李四", Phone.NUMBER to "137 0000 1111")[it] ?: "1" })
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class CreditAuthTest {

    private lateinit var controller: ActivityController<CreditAuthActivity>

    private fun hub(): CreditAuthActivity {
        grantStartPermissions()
        loggedInUser()
        controller = Robolectric.buildActivity(CreditAuthActivity::class.java).setup()
        // Waits for the label of the last item, so the whole list has loaded.
        waitUntil { screenTexts(controller.get()).contains("芝麻信用") }
        return controller.get()
    }

    @Test
    fun hubListsTheItemsOpensTheNextStepAndUploadsTheAddressBook() {
        val hub = hub()
        assertEquals(listOf("认证中心", "个人信息", "未认证", "紧急联系人", "未认证", "运营商认证", "未认证", "芝麻信用", "未认证", "下一步"), screenTexts(hub))
        hub.findViewById<View>(R.id.btNext).performClick()
        assertEquals(PersonalInformationActivity::class.java.name, started().component!!.className)

        // The provider is registered only now, so the address book is read on the row click that
        // follows.
        Robolectric.setupContentProvider(OneContact::class.java, ContactsContract.AUTHORITY)
        row(hub, hub.findViewById(R.id.rcvAuth), 1).performClick()
        assertEquals(PersonalInformationActivity::class.java.name, started().component!!.className)
        val user = Backend.server.getUser("13912345678")
        // The upload keeps the number's spacing as stored in the address book.
        assertEquals(listOf(mapOf("name" to "李四", "phone" to "137 0000 1111")), user.contacts)
        waitUntil { screenTexts(hub).containsAll(listOf("紧急联系人", "已认证")) }

        // The done row opens the address book screen with the list user/contactInfo gives.
        row(hub, hub.findViewById(R.id.rcvAuth), 1).performClick()
        val list = Robolectric.buildActivity(AdressListActivity::class.java, started()).setup().get()
        assertTrue(screenTexts(list).containsAll(listOf("已上传通讯录号码共1个", "李四")))
    }

    @Test
    fun mobileOperatorPageEndsAtTheCallbackAndTheStepIsDone() {
        val hub = hub()
        row(hub, hub.findViewById(R.id.rcvAuth), 2).performClick()
        val intent = started()
        val mobile = Robolectric.buildActivity(MobileAuthActivity::class.java, intent).setup().get()
        val web = mobile.findViewById<WebView>(R.id.webview)
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        assertEquals(200, httpPost(intent.getStringExtra("url")!!).responseCode) // no service password: the page asks again
        // With the password the reply redirects, and its Location is the callback the page would
        // load next.
        val done = httpPost(intent.getStringExtra("url")!!, "password" to "123456").getHeaderField("Location")
        // Calls the WebView client directly, standing in for the page's navigation to the
        // callback.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, done)
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).resultCode)
        assertEquals(40, Backend.server.getUser("13912345678").items["mobile"])

        // The result is fed back to the hub by hand, and the hub then opens the next step.
        shadowOf(hub).receiveResult(intent, Activity.RESULT_OK, null)
        assertEquals(PersonalInformationActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun zhimaCallbackFetchesTheScoreAndTheStepIsDone() {
        val hub = hub()
        row(hub, hub.findViewById(R.id.rcvAuth), 3).performClick()
        val intent = started()
        val zhima = Robolectric.buildActivity(ZhimaAuthActivity::class.java, intent).setup().get()
        val web = zhima.findViewById<WebView>(R.id.webview)
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        // The callback before the user agreed: the score cannot be fetched.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://callback.example/risk/zmxy/callback")
        waitUntil { ShadowToast.getTextOfLatestToast() == "认证失败" }
        // Posting to the page URL stands for the user agreeing. Its redirect gives the callback
        // that succeeds.
        val callback = httpPost(intent.getStringExtra("url")!!).getHeaderField("Location")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, callback)
        waitUntil { zhima.isFinishing }
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals(40, Backend.server.getUser("13912345678").items["zhima"])

        // Back on the hub the list is reloaded and the step shows as done.
        controller.pause().stop().restart().start().resume()
        // The last three texts are the last item's label, its state, and the next button.
        waitUntil { screenTexts(hub).takeLast(3) == listOf("芝麻信用", "已认证", "下一步") }
    }
}
