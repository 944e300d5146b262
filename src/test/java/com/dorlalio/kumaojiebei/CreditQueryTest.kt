package com.dorlalio.kumaojiebei

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.creditquery.*
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatingFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Credit query: the entry and its config, paying for a report, the report's detail and the history. */
@RunWith(RobolectricTestRunner::class)
class CreditQueryTest {
    private val phone = "13812345678"
    private val card = "6222020000000007"

    /** Calls the stand-in as the app would, with the stored session. */
    private fun call(path: String, vararg p: Pair<String, Any?>): Any? {
        val c = URL(UrlConstants.SERVER_URL_ONLINE + path).openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("sessionId", SPUtils.getString(app, SPConstants.SESSIONID, "") ?: "")
        c.outputStream.use { it.write(Gson().toJson(p.toMap()).toByteArray()) }
        val r = Gson().fromJson(c.inputStream.reader(), Map::class.java)
        // Gson reads JSON numbers into a Map as Double, so code 0 has to compare as 0.0.
        check(r["code"] == 0.0) { r.toString() }
        return r["data"]
    }

    /** A user registered through the stand-in, logged in as the app stores it, with identity and operator checks passed. */
    private fun loggedIn(verified: Boolean = true): BackendServer.User {
        call("user/sendLoginCode", "userPhone" to phone)
        val data = call("user/register", "userPhone" to phone, "userPwd" to "abc123", "phoneCode" to Backend.server.lastSmsCode(phone)) as Map<*, *>
        SPUtils.saveString(app, SPConstants.SESSIONID, data["sessionId"] as String)
        SPUtils.saveString(app, SPConstants.PHONE, phone)
        val u = Backend.server.getUser(phone)
        // Name and ID card fill the report's personal section. Both items at 40 let the pay button
        // be enabled.
        if (verified) { u.items["identity"] = 40; u.items["mobile"] = 40; u.name = "张三"; u.idCard = "110101199001011237" }
        return u
    }

    private fun bindCard() {
        call("auth/card/beginBindCard", "phone" to phone, "cardNo" to card)
        call("auth/card/userBankCardBind", "phone" to phone, "cardNo" to card, "phoneCode" to Backend.server.lastSmsCode(phone))
    }

    /** Buys a report through the stand-in, the payment service confirming the charge; returns its number. */
    private fun buyReport(): String {
        call("credit/beginPayReport", "cardId" to Backend.server.getCards()[0].id)
        // The charge is marked paid before the code is confirmed. Without this, payReport is
        // refused, as the last test shows.
        Backend.server.markPaid(Backend.server.lastPayment().id)
        return call("credit/payReport", "cardId" to Backend.server.getCards()[0].id, "phoneCode" to Backend.server.lastSmsCode(phone)) as String
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun loginOpensTheQueryWithItsConfigAndTheNoCardSheetLeadsToBinding() {
        Backend.server.reset()
        Backend.server.addBanner(2, "信用报告", "")
        loggedIn()
        val main = startMain()
        val tab = main.tab<EvaluatingFragment>(0).view!!
        waitUntil { tab.findViewById<View>(R.id.banner).visibility == View.VISIBLE }
        layout(main)
        tap((tab.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager).getChildAt(0))
        val login = startNext(CreditQueryLoginActivity::class.java)
        login.findViewById<View>(R.id.query_login).performClick()
        // The login screen finishes itself when it opens the query.
        assertTrue(login.isFinishing)
        val q = startNext(CreditQueryActivity::class.java)
        val pay = q.findViewById<Button>(R.id.bt_credit_checking)
        waitUntil { pay.isEnabled && q.findViewById<View>(R.id.banner).visibility == View.VISIBLE }
        assertEquals("已认证", q.text(R.id.query_authstate_mob))
        assertEquals("已认证", q.text(R.id.query_authstate_iden))
        pay.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The price ends in 19.90. The charge records it in cents as 1990, as checked in the next
        // test.
        assertTrue(sheet.text(R.id.tvRepayMoney), sheet.text(R.id.tvRepayMoney).endsWith("19.90"))
        assertEquals("请先添加银行卡", sheet.text(R.id.tvBankCard))
        sheet.findViewById<View>(R.id.tvPay).performClick()
        assertEquals("请先添加银行卡", sheet.text(R.id.tv_errorInfo))
        // Tapping pay with no card creates no charge.
        assertTrue(Backend.server.getPayments().isEmpty())
        sheet.findViewById<View>(R.id.tvBankCard).performClick()
        val bind = shadowOf(q).nextStartedActivityForResult
        assertEquals(BankcardActivity::class.java.name, bind.intent.component!!.className)
        // The binding screen is told through "from" that it was opened by the query screen.
        assertEquals("CreditQueryActivity", bind.intent.getStringExtra("from"))
        bindCard()
        shadowOf(q).receiveResult(bind.intent, Activity.RESULT_OK, Intent())
        // The bank name plus the last four digits of 6222020000000007.
        waitUntil { sheet.text(R.id.tvBankCard) == "工商银行0007" }
    }

    @Test
    fun payingWithTheSmsCodeOpensTheReportStatusAndItsDetail() {
        Backend.server.reset()
        loggedIn()
        bindCard()
        val q = Robolectric.buildActivity(CreditQueryActivity::class.java).setup().get()
        // Also waits for the stored bound-cards value, so the sheet opens with the card already
        // chosen.
        waitUntil { q.findViewById<Button>(R.id.bt_credit_checking).isEnabled && !SPUtils.getString(q, SPConstants.BINDED_BANKCARDS, "").isNullOrEmpty() }
        q.findViewById<View>(R.id.bt_credit_checking).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("工商银行0007", sheet.text(R.id.tvBankCard))
        sheet.findViewById<View>(R.id.tvPay).performClick()
        // The code sheet is a new dialog, and its appearance shows that the charge has been
        // started.
        waitUntil { ShadowDialog.getLatestDialog() != sheet }
        val payment = Backend.server.lastPayment()
        assertEquals(1990L, payment.amount)
        assertEquals(Backend.server.getCards()[0].id, payment.cardId)
        val codeSheet = ShadowDialog.getLatestDialog()
        assertEquals("请输入138****5678收到的验证码", codeSheet.text(R.id.textview_phone))
        // Marked paid before the code is typed. Left unpaid, the same code is refused, as the last
        // test shows.
        Backend.server.markPaid(payment.id)
        codeSheet.findViewById<EditText>(R.id.etPhoneCode).setText(Backend.server.lastSmsCode(phone))
        codeSheet.findViewById<View>(R.id.tvPay).performClick()
        // The report screen is started through the app context, so the app's shadow is the one
        // watched.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val report = startNext(CreditQueryReportActivity::class.java)
        waitUntil { report.text(R.id.tv_shuomin) == "小主信用报告生成了" }
        report.findViewById<View>(R.id.bt_credit_report_see).performClick()
        val detail = shadowOf(report).nextStartedActivity
        assertEquals(CreditQueryReportDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(Backend.server.getReports()[0].no, detail.getStringExtra("creditReportNo"))
    }

    @Test
    fun reportDetailShowsTheGradeTablesAndChartsOfTheReport() {
        Backend.server.reset()
        val u = loggedIn()
        // The relation fields give the urgent contacts table one contact row.
        u.personal.putAll(mapOf("relationNameFirst" to "李四", "relationMobileFirst" to "13900000001", "userRelationFirst" to "父母"))
        // Each month holds three values: calls (first), the second count, and spend in cents
        // (third). The charts read 12, 8 and 3850 as 12, 8 and 38.5.
        u.operatorMonths["2026-10"] = longArrayOf(12, 8, 3850)
        u.operatorMonths["2026-11"] = longArrayOf(30, 5, 5000)
        bindCard()
        val no = buyReport()
        val d = Robolectric.buildActivity(CreditQueryReportDetailActivity::class.java,
                Intent(app, CreditQueryReportDetailActivity::class.java).putExtra("creditReportNo", no)).setup().get()
        waitUntil { d.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE }
        assertEquals(listOf("张三", "110101199001011237", phone, no), listOf(d.text(R.id.tv_personal_name),
                d.text(R.id.tv_personal_identity_no), d.text(R.id.tv_personal_phone), d.text(R.id.tv_report_id)))
        assertEquals(listOf("0", "1"), listOf(d.text(R.id.tv_loan_history_no), d.text(R.id.tv_loan_query_no)))
        assertEquals(R.drawable.liang, shadowOf(d.findViewById<android.widget.ImageView>(R.id.iv_youlie).drawable).createdFromResId)
        val urgent = (d.findViewById<RecyclerView>(R.id.rcv_urgent_contacts).adapter as ReportAdapter).data
        // The first entry is the table's header row, and the contact's row follows it.
        assertEquals(listOf("姓名", "李四"), urgent.map { it.phone })
        val calls = d.findViewById<ChartBarView>(R.id.chart_calls).list
        // The month part of the key becomes the label, so month 10 shows as 10月.
        assertEquals(listOf("10月" to 12f, "11月" to 30f), calls.map { it.month to it.monthInfo!!.sum1 })
        assertEquals(listOf(8L, 5L), calls.map { it.monthInfo!!.sum2 })
        val spend = d.findViewById<ChartBarView>(R.id.chart_consume).list
        // Spend in cents divided by 100: 3850 gives 38.5 and 5000 gives 50.
        assertEquals(listOf("10月" to 38.5f, "11月" to 50f), spend.map { it.month to it.monthInfo!!.sum1 })
    }

    @Test
    fun historyListsTheReportsAndARowOpensItsDetail() {
        Backend.server.reset()
        loggedIn()
        bindCard()
        val first = buyReport()
        val second = buyReport()
        val q = Robolectric.buildActivity(CreditQueryActivity::class.java).setup().get()
        q.findViewById<View>(R.id.creditqueryhistory).performClick()
        val h = startNext(CreditQueryHistoryActivity::class.java)
        val rows = h.findViewById<RecyclerView>(R.id.rcv_message)
        // childCount counts bound rows, so two reports give two rows.
        waitUntil { rows.childCount == 2 }
        assertTrue(visibleTexts(rows).toString(), visibleTexts(rows).containsAll(listOf(second, first)))
        // Row 1 opens the earlier report, so the list puts the newer report first.
        rows.getChildAt(1).performClick()
        val detail = shadowOf(h).nextStartedActivity
        assertEquals(CreditQueryReportDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(first, detail.getStringExtra("creditReportNo"))
    }

    @Test
    fun payNeedsBothChecksAndIsRefusedForAnEmptyOrWrongCodeAndAnUnpaidCharge() {
        Backend.server.reset()
        val u = loggedIn()
        // With the operator item at 0, pay stays disabled until it is back at 40 and the screen
        // refreshes.
        u.items["mobile"] = 0
        bindCard()
        val q = Robolectric.buildActivity(CreditQueryActivity::class.java).setup().get()
        val pay = q.findViewById<Button>(R.id.bt_credit_checking)
        waitUntil { q.text(R.id.query_authstate_iden) == "已认证" }
        assertEquals("未认证", q.text(R.id.query_authstate_mob))
        assertFalse(pay.isEnabled)
        u.items["mobile"] = 40
        // onRefresh reloads the states without restarting the screen.
        q.onRefresh()
        waitUntil { pay.isEnabled && q.text(R.id.query_authstate_mob) == "已认证" }
        pay.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.tvPay).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != sheet }
        val codeSheet = ShadowDialog.getLatestDialog()
        val code = Backend.server.lastSmsCode(phone)!!
        // The cases run in order: empty, then a wrong six-digit code (the right one plus 1 mod
        // 1000000), then the right code on a charge not marked paid.
        val cases = listOf("" to "请输入验证码", String.format("%06d", (code.toInt() + 1) % 1000000) to "验证码错误", code to "支付未完成，扣款未成功")
        for ((typed, message) in cases) {
            codeSheet.findViewById<EditText>(R.id.etPhoneCode).setText(typed)
            codeSheet.findViewById<View>(R.id.tvPay).performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == message }
            // A charge counts as confirmed only after the right code, even while it is still
            // unpaid.
            assertEquals(typed == code, Backend.server.lastPayment().confirmed)
        }
        assertTrue(Backend.server.getReports().isEmpty())
        // No report screen is opened when the charge is unpaid.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
