package com.dorlalio.kumaojiebei

import android.app.Activity
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlalio.common.dagger.AppComponentKit
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.OverridePasswordActivity
import com.dorlalio.kumaojiebei.ui.activity.RegisterActivity
import com.dorlalio.kumaojiebei.ui.fragment.MyFragment
import com.dorlalio.kumaojiebei.ui.fragment.OrderFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Register, log in, reset the password and log out, from the screens that start them. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val phone = "13812345678"

    @Before
    fun setUp() {
        Backend.server.reset()
        grantStartPermissions()
    }

    @Test
    fun registerFromTheLoginLinkLogsTheUserIn() {
        val main = openMain()
        val me = tab(main, MyFragment::class.java, 4)
        tap(me.findViewById(R.id.btLogin))
        tap(startNext(LoginActivity::class.java).findViewById(R.id.tvRight))
        val reg = startNext(RegisterActivity::class.java)
        val getCode = reg.findViewById<TextView>(R.id.tvGetCode)
        type(reg, R.id.etPhone, phone)
        tap(getCode)
        waitUntil { getCode.text.startsWith("重新获取") }
        assertFalse(getCode.isEnabled)
        type(reg, R.id.etSendCode, Backend.server.lastSmsCode(phone)!!)
        type(reg, R.id.etPassword, "abc123")
        tap(reg.findViewById(R.id.btLogin))
        waitUntil { reg.isFinishing }
        val sid = SPUtils.getString(app, SPConstants.SESSIONID, null)
        assertEquals(Backend.server.getUser(phone)!!.id, Backend.server.sessions[sid])
        assertEquals("138****5678", me.findViewById<TextView>(R.id.tvPhoneNum).text.toString())
        assertTrue(me.findViewById<View>(R.id.btLogout).isShown)
    }

    @Test
    fun logInShowsTheServerMessageForAWrongPasswordThenLogsIn() {
        val sid = standInUser()
        val main = openMain()
        val me = tab(main, MyFragment::class.java, 4)
        tap(me.findViewById(R.id.btLogin))
        val login = startNext(LoginActivity::class.java)
        type(login, R.id.etPhone, phone)
        type(login, R.id.etCode, "abc124")
        tap(login.findViewById(R.id.btLogin))
        waitUntil { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
        type(login, R.id.etCode, "abc123")
        tap(login.findViewById(R.id.btLogin))
        waitUntil { login.isFinishing }
        assertEquals(phone, SPUtils.getString(app, SPConstants.PHONE, null))
        assertEquals(2, Backend.server.sessions.size)
        assertNotEquals(sid, SPUtils.getString(app, SPConstants.SESSIONID, null))
        assertEquals("138****5678", me.findViewById<TextView>(R.id.tvPhoneNum).text.toString())
    }

    @Test
    fun resetPasswordWithTheSmsCodeFromTheLoginScreen() {
        standInUser()
        Backend.server.advanceTime(DateUtils.MINUTE_IN_MILLIS)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tvGetCode))
        val reset = startNext(OverridePasswordActivity::class.java)
        type(reset, R.id.etPhone, phone)
        tap(reset.findViewById(R.id.tvGetCode))
        waitUntil { Backend.server.smsLog.size == 2 }
        type(reset, R.id.etSendCode, Backend.server.lastSmsCode(phone)!!)
        tap(reset.findViewById(R.id.btNext))
        assertTrue(reset.findViewById<View>(R.id.ll_password2).isShown)
        type(reset, R.id.etPassword1, "new456")
        type(reset, R.id.etPassword2, "new457")
        tap(reset.findViewById(R.id.btSure))
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast())
        type(reset, R.id.etPassword2, "new456")
        tap(reset.findViewById(R.id.btSure))
        waitUntil { reset.isFinishing }
        assertTrue(post("user/loginNew", "userPhone", phone, "userPwd", "new456").contains("\"code\":0"))
        assertTrue(post("user/loginNew", "userPhone", phone, "userPwd", "abc123").contains("手机号或密码错误"))
    }

    @Test
    fun fieldChecksShowTheirMessageAndSendNothing() {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        for ((values, msg) in listOf(listOf("", "", "") to "请输入手机号码", listOf("12345", "", "") to "请输入正确的手机号码",
                listOf(phone, "", "") to "请输入验证码", listOf(phone, "123456", "") to "请输入密码",
                listOf(phone, "123456", "abcdef") to "请输入6-18位数字字母组合密码")) {
            listOf(R.id.etPhone, R.id.etSendCode, R.id.etPassword).forEachIndexed { i, id -> type(reg, id, values[i]) }
            tap(reg.findViewById(R.id.btLogin))
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.etPhone, phone)
        tap(login.findViewById(R.id.btLogin))
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(Backend.server.smsLog.isEmpty() && Backend.server.users.isEmpty())
    }

    @Test
    fun logOutFromTheMyTabDialog() {
        logInAsTheAppDoes(standInUser())
        val main = openMain()
        val me = tab(main, MyFragment::class.java, 4)
        assertEquals("138****5678", me.findViewById<TextView>(R.id.tvPhoneNum).text.toString())
        tap(me.findViewById(R.id.btLogout))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { Backend.server.sessions.isEmpty() && me.findViewById<View>(R.id.btLogin).isShown }
        assertFalse(me.findViewById<View>(R.id.tvPhoneNum).isShown)
        assertEquals("", SPUtils.getString(app, SPConstants.SESSIONID, null))
        assertEquals("", SPUtils.getString(app, SPConstants.PHONE, null))
    }

    @Test
    fun aSessionTheServerDoesNotHoldLogsTheUserOut() {
        logInAsTheAppDoes("gone")
        val main = openMain()
        waitUntil { SPUtils.getString(app, SPConstants.SESSIONID, null) == "" }
        assertEquals("", SPUtils.getString(app, SPConstants.PHONE, null))
        assertEquals(0L, SPUtils.getLong(app, SPConstants.USERID, -1))
        val me = tab(main, MyFragment::class.java, 4)
        assertTrue(me.findViewById<View>(R.id.btLogin).isShown && !me.findViewById<View>(R.id.tvPhoneNum).isShown)
        val order = tab(main, OrderFragment::class.java, 3)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.llNoOrder, R.id.tvHistory).map { order.findViewById<View>(it).visibility })
    }

    @Test
    fun requestsSendTheSessionAndClientIdOnlyOnceStored() {
        val manager = AppComponentKit.appComponentKit.appComponent.getIRequestManager()
        fun send() = "user/config".let { path ->
            var done = false
            manager.post(app, CommonRequest::class.java, path, mapOf("platform" to "ANDROID")).subscribe { done = true }
            waitUntil { done }
            Backend.server.lastHeaders[path]!!
        }
        val before = send()
        assertNull(before.getFirst("sessionId") ?: before.getFirst("clientId"))
        SPUtils.saveString(app, SPConstants.SESSIONID, "s1")
        SPUtils.saveString(app, SPConstants.CLIENTID, "c1")
        val after = send()
        assertEquals(listOf("s1", "c1"), listOf(after.getFirst("sessionId"), after.getFirst("clientId")))
    }

    @Test
    fun aFailedResponseIsDroppedWithTheServerMessageOrTheFallbackText() {
        val predicate = BasePredicate<Response>(app, "加载失败")
        assertTrue(predicate.test(Response(0, null)))
        assertFalse(predicate.test(Response(1, "")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())
        assertFalse(predicate.test(Response(1, "余额不足")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
    }

    /** Registers [phone] with password abc123 at the stand-in, as another device would; returns the session id. */
    private fun standInUser(): String {
        post("user/sendLoginCode", "userPhone", phone)
        val body = post("user/register", "userPhone", phone, "phoneCode", Backend.server.lastSmsCode(phone)!!, "userPwd", "abc123")
        return Regex("\"sessionId\":\"(\\w+)\"").find(body)!!.groupValues[1]
    }

    private fun logInAsTheAppDoes(sid: String) {
        SPUtils.saveString(app, SPConstants.SESSIONID, sid)
        SPUtils.saveLong(app, SPConstants.USERID, Backend.server.getUser(phone)?.id ?: 1L)
        SPUtils.saveString(app, SPConstants.PHONE, phone)
    }

    private fun post(path: String, vararg kv: String): String {
        val c = URL(Backend.server.let { "http://127.0.0.1:${it.port}/$path" }).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { out -> out.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray()) }
        return c.inputStream.reader().readText()
    }

    /** MainActivity with its record flipper stopped: Robolectric's ViewAnimator shadow divides by the child count, 0 here. */
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { it.findViewById<ViewFlipper>(R.id.filpper).stopFlipping() }

    private fun tab(main: MainActivity, type: Class<*>, index: Int): View {
        main.bottomNavigationBar.selectTab(index)
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentByTag(type.name)!!.view!!
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Taps after a second has passed, as the screens ignore a second tap on the same view within one. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }
}
