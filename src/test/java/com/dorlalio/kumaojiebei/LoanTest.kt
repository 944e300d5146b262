package com.dorlalio.kumaojiebei

import android.app.Activity
import android.app.Dialog
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

const val BORROWER_PHONE = "13800138000"
const val CARD_A = "6222020000111122222"
const val CARD_B = "6225880000333344440"

/** Posts a form to the backend stand-in as another client of it would; returns the answer's data. */
fun backendPost(path: String, session: String?, vararg p: Pair<String, Any>): Any? {
    val c = URL(UrlConstants.SERVER_URL_ONLINE + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    if (session != null) c.setRequestProperty("sessionId", session)
    // Form-encoded body; each value goes through its string form and is URL-encoded as UTF-8.
    c.outputStream.use { o -> o.write(p.joinToString("&") { it.first + "=" + URLEncoder.encode("${it.second}", "UTF-8") }.toByteArray()) }
    // Gson reads JSON numbers as Double, so success is code 0.0; any other code throws with the
    // path and message.
    val m = Gson().fromJson(c.inputStream.reader(), Map::class.java)
    check(m["code"] == 0.0) { "$path: ${m["msg"]}" }
    return m["data"]
}

/**
 * A registered user whose reviews passed, with the given cards bound, logged in as the app stores it; returns the session.
 */
fun borrower(vararg cards: String = arrayOf(CARD_A)): String {
    val s = Backend.server
    s.reset()
    backendPost("user/sendLoginCode", null, "userPhone" to BORROWER_PHONE)
    // Registration takes the code the backend last sent to that phone.
    val login = backendPost("user/register", null, "userPhone" to BORROWER_PHONE, "userPwd" to "abc123", "phoneCode" to s.lastSmsCode(BORROWER_PHONE)) as Map<*, *>
    val sid = login["sessionId"] as String
    val u = s.getUser(BORROWER_PHONE)
    // Identity is marked passed directly on the user, without photos.
    u.items["identity"] = 40
    for (no in cards) {
        // Each card binds in two calls: begin sends an SMS, and bind confirms with that code.
        backendPost("auth/card/beginBindCard", sid, "phone" to BORROWER_PHONE, "cardNo" to no)
        backendPost("auth/card/userBankCardBind", sid, "phone" to BORROWER_PHONE, "cardNo" to no, "phoneCode" to s.lastSmsCode(BORROWER_PHONE))
    }
    u.authStatus = UserStatus.AUTH_SUCCESS
    u.recheckStatus = UserStatus.RECHECK_SUCCESS
    // The app sees a login through these three stored values, without the login screen.
    SPUtils.saveString(app, SPConstants.SESSIONID, sid)
    // The user id arrives as a Double and is stored as a Long.
    SPUtils.saveLong(app, SPConstants.USERID, (login["userId"] as Double).toLong())
    SPUtils.saveString(app, SPConstants.PHONE, BORROWER_PHONE)
    grantStartPermissions()
    return sid
}

/** A borrower whose loan was applied for and lent; returns the order id. */
fun lentOrder(vararg cards: String = arrayOf(CARD_A)): Long {
    val sid = borrower(*cards)
    // Applies with the first bound card; approving lends it, and its id is returned.
    backendPost("loan/apply", sid, "cardId" to Backend.server.getCards()[0].id)
    return Backend.server.getOrders()[0].id.also { Backend.server.approve(it) }
}

/** MainActivity on the given tab, once the tab has what it loads first. */
fun mainOnTab(tab: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<ViewFlipper>(R.id.filpper).stopFlipping()
    // The tab is selected only once the user config is stored.
    waitUntil { SPUtils.getString(main, SPConstants.USERCONFIG, null) != null }
    main.bottomNavigationBar.selectTab(tab)
    return main
}

/** The next start for a result of the given screen that [a] asked for (starts of other screens are passed over). */
fun startedForResult(a: Activity, type: Class<*>): ShadowActivity.IntentForResult {
    var found: ShadowActivity.IntentForResult? = null
    waitUntil {
        // Each poll drains the recorded starts for a result; starts of other screens are discarded
        // for good.
        found = generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == type.name }
        found != null
    }
    return found!!
}

/** Lays the screen out as a 540x960 display would, so lists bind their rows. */
fun layOut(a: Activity) {
    a.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
    a.window.decorView.layout(0, 0, 540, 960)
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun <T : View> Dialog.child(id: Int): T = window!!.findViewById(id)

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/** Types the SMS code the stand-in sent into the shown code sheet and taps pay. */
fun payWithSmsCode(code: String? = Backend.server.lastSmsCode(BORROWER_PHONE)) {
    latestDialog().child<TextView>(R.id.etPhoneCode).text = code
    latestDialog().child<View>(R.id.tvPay).performClick()
}

@RunWith(RobolectricTestRunner::class)
class LoanTest {
    /**
     * Location properties are cleared so they cannot leak into later tests.
     */
    @After
    fun clearTheLocation() {
        System.clearProperty("kumao.location.lat")
        System.clearProperty("kumao.location.lng")
    }

    @Test
    fun confirmOrderAppliesWithTheLocationHeadersAndOpensTheProgress() {
        // The location is read from these properties and ends up on the order.
        System.setProperty("kumao.location.lat", "31.23")
        System.setProperty("kumao.location.lng", "121.47")
        borrower()
        val main = mainOnTab(1)
        waitUntil { SPUtils.getString(main, SPConstants.APPCONFIGDATA, null) != null }
        main.findViewById<View>(R.id.btLoan).performClick()
        val confirm = startNext(ConfirmOrderActivity::class.java)
        val bank = confirm.findViewById<TextView>(R.id.tvBankName)
        waitUntil { bank.text.isNotEmpty() }
        assertEquals("1000", confirm.findViewById<TextView>(R.id.tv_loan_amount).text.toString())
        assertEquals("工商银行", bank.text.toString())
        // With loan/apply down, confirming shows the network toast, creates no order and keeps the
        // screen open.
        Backend.server.down.add("loan/apply")
        confirm.findViewById<View>(R.id.tvConfirm).performClick()
        waitUntil { latestToast() == "网络异常" }
        assertTrue(Backend.server.getOrders().isEmpty() && !confirm.isFinishing)
        Backend.server.down.clear()
        tap(confirm.findViewById(R.id.tvConfirm))
        waitUntil { confirm.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AuditingProgressActivity::class.java.name, next.component!!.className)
        // After applying, progress opens at step 4.
        assertEquals(4, next.getIntExtra("step", 0))
        val order = Backend.server.getOrders().single()
        assertEquals("31.23" to "121.47", order.lat to order.lng)
        assertEquals(Backend.server.getCards()[0].id, order.cardId)
    }

    @Test
    fun confirmOrderWithoutACardShowsTheMessageAndAppliesNothing() {
        // No card is bound, so confirmation warns and applying is blocked.
        borrower(*emptyArray<String>())
        val main = mainOnTab(1)
        waitUntil { SPUtils.getString(main, SPConstants.APPCONFIGDATA, null) != null }
        main.findViewById<View>(R.id.btLoan).performClick()
        val confirm = startNext(ConfirmOrderActivity::class.java)
        waitUntil { latestToast() == "尚未绑定银行卡" }
        confirm.findViewById<View>(R.id.tvConfirm).performClick()
        waitUntil { true }
        assertTrue(Backend.server.getOrders().isEmpty() && !confirm.isFinishing)
        confirm.onGetLoanInfo(LoanInfo()) // loan info that names no card
        tap(confirm.findViewById(R.id.tvConfirm))
        assertEquals("请先添加银行卡", latestToast())
        assertTrue(Backend.server.getOrders().isEmpty() && !confirm.isFinishing)
    }

    @Test
    fun repayTheCurrentBillBySmsCode() {
        val id = lentOrder()
        val main = mainOnTab(1)
        val repay = main.findViewById<View>(R.id.btRepay)
        // The repay sheet is opened only after the bound card list is stored.
        waitUntil { main.findViewById<TextView>(R.id.tv_loan_date).text.isNotEmpty() && SPUtils.getString(main, SPConstants.BINDED_BANKCARDS, "")!!.isNotEmpty() }
        repay.performClick()
        // The sheet shows the bank name and the card's last four digits (CARD_A ends in 2222).
        assertEquals("工商银行2222", latestDialog().child<TextView>(R.id.tvBankCard).text.toString())
        latestDialog().child<View>(R.id.tvPay).performClick()
        waitUntil { latestDialog().isShowing && latestDialog().window!!.findViewById<View>(R.id.etPhoneCode) != null }
        // An empty code is refused at once, with no request made.
        payWithSmsCode("")
        assertEquals("请输入验证码", latestToast())
        payWithSmsCode("000000")
        waitUntil { latestToast() == "验证码错误" }
        // The payment is marked paid only after a wrong code was refused, so the right code then
        // completes it.
        Backend.server.markPaid(Backend.server.lastPayment().id)
        payWithSmsCode()
        waitUntil { latestToast() == "还款成功" }
        waitUntil { main.findViewById<View>(R.id.ll_loan_normal).isShown }
        assertTrue(Backend.server.getOrders().single { it.id == id }.closed)
    }

    @Test
    fun renewalPaysTheFeeBySmsCodeAfterAResendAndMovesTheDueDate() {
        val id = lentOrder()
        val due = Backend.server.getOrders()[0].due
        val main = mainOnTab(1)
        val renew = main.findViewById<View>(R.id.bt_xuqi)
        waitUntil { renew.isShown }
        // Emptying the stored list shows that the renewal screen stores it again.
        SPUtils.saveString(main, SPConstants.BINDED_BANKCARDS, "")
        renew.performClick()
        val renewal = startNext(RenewalActivity::class.java)
        waitUntil { renewal.findViewById<TextView>(R.id.tv_xuqiday).text.toString() == "7天" }
        waitUntil { SPUtils.getString(main, SPConstants.BINDED_BANKCARDS, "")!!.isNotEmpty() }
        // A 7-day renewal costs 70.00 here.
        assertTrue(renewal.findViewById<TextView>(R.id.tv_xuqifei).text.endsWith("70.00"))
        // The sheet opens once the renewal's own card list is in (the Loan tab stores the same list).
        waitUntil { tap(renewal.findViewById(R.id.bt_xuqi)); latestDialog().window?.findViewById<View>(R.id.tvPay) != null }
        latestDialog().child<View>(R.id.tvPay).performClick()
        waitUntil { latestDialog().isShowing && latestDialog().window!!.findViewById<View>(R.id.etPhoneCode) != null }
        payWithSmsCode()
        waitUntil { latestToast() == "支付未完成，扣款未成功" }
        // The payment service has not taken the fee yet: the user asks for a new code and pays again.
        Backend.server.advanceTime(DateUtils.MINUTE_IN_MILLIS)
        // The SMS count taken before the resend lets the wait see the new code.
        val sent = Backend.server.getSmsLog().size
        latestDialog().child<View>(R.id.tvGetCode).performClick()
        waitUntil { Backend.server.getSmsLog().size > sent }
        Backend.server.markPaid(Backend.server.lastPayment().id)
        payWithSmsCode()
        waitUntil { renewal.isFinishing }
        assertEquals("续期成功", latestToast())
        // The due date moves by exactly the 7 renewed days.
        assertEquals(due + 7 * DateUtils.DAY_IN_MILLIS, Backend.server.getOrders().single { it.id == id }.due)
    }
}
