package com.dorlalio.kumaojiebei

import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.ViewFlipper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.widget.ConfirmDialog
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.SplashActivity
import com.dorlalio.kumaojiebei.ui.activity.WebviewActivity
import com.dorlalio.kumaojiebei.ui.fragment.LoanFragment
import com.dorlalio.kumaojiebei.ui.fragment.MyFragment
import com.dorlalio.kumaojiebei.utils.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/** The Loan tab: its panels before and after login, the apply button, banner, records and the version check. */
@RunWith(RobolectricTestRunner::class)
class LoanFragmentTest {

    @Test
    fun beforeLoginThePanelShowsTheConfigAmountAndTheBannerOpensItsPage() {
        Backend.server.reset()
        // Amounts are in hundredths: 200000 / 100 shows as "2000".
        Backend.server.applyAmount = 200000
        Backend.server.addBanner(1, "帮助", UrlConstants.SERVER_URL_ONLINE + "h5/doc/help")
        grantStartPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil(15000) { splash.isFinishing }
        val main = quiet(startNext(MainActivity::class.java))
        val v = main.tab<LoanFragment>(1).view!!
        assertTrue(v.findViewById<View>(R.id.ll_loan_normal).isShown)
        assertEquals("2000", v.findViewById<TextView>(R.id.tv_loan_money_normal).text.toString())
        // Before login, both the apply and notify buttons lead to login.
        tap(v.findViewById(R.id.btLoan))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        tap(v.findViewById(R.id.ib_notify))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)

        waitUntil { v.findViewById<View>(R.id.banner).visibility == View.VISIBLE }
        // The banner's ViewPager gets its page views only after layout.
        layout(main)
        val pages = v.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        // The first page needs a login; the second is the help banner added above and opens its
        // URL without one.
        tap(pages.getChildAt(0))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        tap(pages.getChildAt(1))
        val web = started()
        assertEquals(UrlConstants.SERVER_URL_ONLINE + "h5/doc/help", web.getStringExtra("url"))
        val page = Robolectric.buildActivity(WebviewActivity::class.java, web).setup().get()
        assertEquals(web.getStringExtra("url"), loadPage(page))
        assertEquals("帮助中心", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        val wv = page.findViewById<WebView>(R.id.webview)
        // The web page may never load insecure content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.settings.mixedContentMode)
        var located: Boolean? = null
        // A location request is not answered at once: a dialog asks, and declining answers false.
        shadowOf(wv).webChromeClient.onGeolocationPermissionsShowPrompt(UrlConstants.SERVER_URL_ONLINE, { _, allow, _ -> located = allow })
        assertEquals(null, located) // the user is asked first
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertEquals(false, located)
    }

    @Test
    fun afterLoginTheApplyButtonRoutesByTheUsersStatus() {
        Backend.server.reset()
        val u = signUp()
        val main = startMain()
        val v = main.tab<LoanFragment>(1).view!!
        // After login, the panel shows the default amount of 1000.
        waitUntil { v.findViewById<TextView>(R.id.tv_loan_money_normal).text.toString() == "1000" }
        tap(v.findViewById(R.id.btLoan))
        assertEquals(CreditAuthActivity::class.java.name, started().component!!.className)

        // Status decides the route: authStatus 30 opens progress step 0, 40 opens step 1, and
        // recheck 40 opens the order confirmation.
        u.authStatus = UserStatus.AUTH_PROCESSING3
        main.reshow(1)
        waitUntil { appConfig().contains("\"authStatus\":30") }
        tap(v.findViewById(R.id.btLoan))
        started().let { assertEquals(AuditingProgressActivity::class.java.name, it.component!!.className); assertEquals(0, it.getIntExtra("step", -1)) }

        u.authStatus = UserStatus.AUTH_SUCCESS
        main.reshow(1)
        waitUntil { appConfig().contains("\"authStatus\":40") }
        tap(v.findViewById(R.id.btLoan))
        assertEquals(1, started().getIntExtra("step", -1))

        passReviews(u)
        main.reshow(1)
        waitUntil { appConfig().contains("\"recheckStatus\":40") }
        tap(v.findViewById(R.id.btLoan))
        assertEquals(ConfirmOrderActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun aLentLoanShowsItsBillAndTheRecordsAndARefusalShowsItsMessageAndDate() {
        Backend.server.reset()
        val u = signUp()
        // passReviews returns the bound card's id, used to apply.
        api("loan/apply", mapOf("cardId" to passReviews(u)))
        val order = Backend.server.orders.single()
        Backend.server.approve(order.id)
        val main = startMain()
        val v = main.tab<LoanFragment>(1).view!!
        waitUntil { v.findViewById<TextView>(R.id.tv_loan_date).text.isNotEmpty() }
        assertTrue(v.findViewById<View>(R.id.ll_loan_exist).isShown)
        assertFalse(v.findViewById<View>(R.id.ll_loan_normal).isShown)
        // The amount is shown with a thousands separator and two decimals.
        assertTrue(v.findViewById<TextView>(R.id.tv_loan_money).text.endsWith("1,000.00"))
        // The due date is shown as yyyy-MM-dd, while a refusal's next date below uses yyyy/MM/dd.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date(order.due)), v.findViewById<TextView>(R.id.tv_loan_date).text.toString())
        assertTrue(v.findViewById<View>(R.id.bt_xuqi).isShown)
        val flipper = v.findViewById<ViewFlipper>(R.id.filpper)
        waitUntil { flipper.childCount > 0 }
        // Records mask the phone's middle four digits.
        assertEquals(listOf("138****0001 成功借款1000元"), visibleTexts(flipper))

        val other = signUp("13800000002")
        api("loan/apply", mapOf("cardId" to passReviews(other)))
        val refused = Backend.server.orders.last()
        // Refused with a 7-day wait; the message and next allowed date replace the apply button.
        Backend.server.reject(refused.id, "综合评分不足", 7)
        main.reshow(1)
        val fail = v.findViewById<TextView>(R.id.tv_loanfail)
        waitUntil { fail.isShown }
        assertEquals("综合评分不足\n" + SimpleDateFormat("yyyy/MM/dd").format(Date(refused.nextLoanTime)) + "可再次申请", fail.text.toString())
        assertFalse(v.findViewById<View>(R.id.btLoan).isShown)
        // Eight days pass nextLoanTime, so the refusal hides and apply returns.
        Backend.server.advanceTime(8 * DateUtils.DAY_IN_MILLIS) // the wait is over
        main.reshow(1)
        waitUntil { fail.visibility == View.GONE }
        assertTrue(v.findViewById<View>(R.id.btLoan).isShown)
    }

    @Test
    fun anExpiredSessionLogsOutAndTheTabsTurnToTheLoggedOutState() {
        Backend.server.reset()
        signUp()
        val main = startMain()
        val v = main.tab<LoanFragment>(1).view!!
        waitUntil { v.findViewById<TextView>(R.id.tv_loan_money_normal).text.toString() == "1000" }
        // The session ends on the backend; the next reshow logs the app out and stores USERID 0.
        api("user/loginOut")
        main.reshow(1)
        waitUntil { !UserUtil.isLogin(main) }
        assertEquals(0L, SPUtils.getLong(main, SPConstants.USERID, -1))
        assertTrue(v.findViewById<View>(R.id.ll_loan_normal).isShown)
        tap(v.findViewById(R.id.btLoan))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        // Tab 4 is My; it turns back to its login button.
        val my = main.tab<MyFragment>(4).view!!
        assertTrue(my.findViewById<View>(R.id.btLogin).isShown)
        assertFalse(my.findViewById<View>(R.id.tvPhoneNum).isShown)
    }

    @Test
    fun aNewerVersionIsOfferedUntilIgnoredAndAForcedOneCannotBeDismissed() {
        Backend.server.reset()
        // Version "2" is offered; cancelling stores it under APPVERSION, so the next reshow shows
        // no new dialog.
        Backend.server.appVersion = "2"
        Backend.server.appContent = "修复了已知问题"
        val main = startMain()
        waitUntil { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(offer.window!!.decorView).containsAll(listOf("发现新版本", "修复了已知问题")))
        offer.findViewById<View>(R.id.cancel).performClick()
        assertFalse(offer.isShowing)
        assertEquals("2", SPUtils.getString(main, SPConstants.APPVERSION, null))
        main.reshow(1)
        settle()
        assertSame(offer, ShadowDialog.getLatestDialog())

        // updateType 2 forces the update: cancel is disabled and confirm opens the download page
        // with ACTION_VIEW.
        Backend.server.updateType = 2
        main.reshow(1)
        // Compared by identity, so any new dialog counts.
        waitUntil { ShadowDialog.getLatestDialog() !== offer }
        val forced = ShadowDialog.getLatestDialog()
        assertFalse(forced.findViewById<View>(R.id.cancel).isEnabled)
        forced.findViewById<View>(R.id.confirm).performClick()
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(UrlConstants.SERVER_URL_ONLINE + "h5/doc/download", view.dataString)
    }
}
