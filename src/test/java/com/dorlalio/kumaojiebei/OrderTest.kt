package com.dorlalio.kumaojiebei

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity
import com.dorlalio.kumaojiebei.ui.activity.PayRepayMoneyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /** The Order tab's list, once its header shows the loaded current bill (its detail button works only then). */
    private fun orderList(): RecyclerView {
        val main = mainOnTab(3)
        val rcv = main.findViewById<RecyclerView>(R.id.rcv)
        // The texts show only after the list is laid out and the bill has loaded, so layout is
        // repeated on each poll.
        waitUntil { layOut(main); visibleTexts(rcv).containsAll(listOf("1000.0元", "距还款日还有14天")) }
        return rcv
    }

    /** The order detail opened from the Order tab's current bill. */
    private fun openDetail(): OrderDetailActivity {
        orderList().findViewById<View>(R.id.tvOrderDetail).performClick()
        return detail()
    }

    /** The order detail the app opened last, once its data has loaded. */
    private fun detail(): OrderDetailActivity {
        val detail = startNext(OrderDetailActivity::class.java)
        waitUntil { detail.findViewById<TextView>(R.id.tvDay).text.startsWith("距还款日") }
        return detail
    }

    /**
     * Pays through the payment page the detail opened: the page stays while the charge is unpaid; once the payment
     * service reports it paid, the page redirects as a WebView would follow it, and the detail gets the page's result.
     */
    private fun payOnPage(detail: OrderDetailActivity) {
        val started = startedForResult(detail, PayRepayMoneyActivity::class.java)
        val pay = Robolectric.buildActivity(PayRepayMoneyActivity::class.java, started.intent).setup().get()
        val web = pay.findViewById<WebView>(R.id.webview)
        fun load(): Int {
            val c = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
            // Redirects are not followed, so the 302 and its Location can go to the page's
            // WebViewClient as a browser would.
            c.instanceFollowRedirects = false
            // The response code is cached after the first call, so this reads the same status that
            // is returned.
            if (c.responseCode == 302) shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, c.getHeaderField("Location"))
            return c.responseCode
        }
        // 200 while the charge is unpaid: the page stays open.
        assertEquals(200, load())
        assertFalse(pay.isFinishing)
        Backend.server.markPaid(Backend.server.lastPayment().id)
        assertEquals(302, load())
        assertTrue(pay.isFinishing)
        // The result is handed over by hand, since the two activities are not linked by a real
        // launch.
        shadowOf(detail).receiveResult(started.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        // Runs the detail's handling of the result before the caller reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun orderTabShowsTheCurrentBillAndTheHistoryAndARowOpensTheDetail() {
        val id = lentOrder()
        val rcv = orderList()
        val texts = visibleTexts(rcv)
        assertTrue(texts.toString(), texts.containsAll(listOf("订单详情", "距还款日还有14天", "待还款")))
        // Position 0 is the current-bill header, so position 1 is the first history row.
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = detail()
        assertEquals(id.toInt(), detail.intent.getIntExtra("orderId", 0))
    }

    @Test
    fun cancelTheDealAndPayThePenaltyOnThePaymentPage() {
        val id = lentOrder()
        val detail = openDetail()
        detail.findViewById<View>(R.id.tvCancelDeal).performClick()
        latestDialog().child<View>(R.id.tvSure).performClick()
        waitUntil { latestDialog().isShowing && latestDialog().window!!.findViewById<View>(R.id.payTitleView) != null }
        assertEquals("支付违约金", latestDialog().child<TextView>(R.id.payTitleView).text.toString())
        // With this request down, the pay button must show the network error toast.
        Backend.server.down.add("bill/promptRepay")
        latestDialog().child<View>(R.id.tvPay).performClick()
        waitUntil { latestToast() == "网络异常" }
        Backend.server.down.clear()
        // tap() is used because the earlier click was less than a second before.
        tap(detail.findViewById(R.id.tvPayDefaultMoney))
        waitUntil { latestDialog().isShowing }
        latestDialog().child<View>(R.id.tvPay).performClick()
        payOnPage(detail)
        assertEquals("\u8ba2\u5355\u5b8c\u6210", detail.findViewById<TextView>(R.id.tvDay).text.toString())
        val order = Backend.server.getOrders().single { it.id == id }
        assertTrue(order.breach && order.closed)
        detail.onBackPressed()
        // Leaving after the order closed returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun extendTheTermOnThePaymentPage() {
        val id = lentOrder()
        Backend.server.getCards().forEach { it.isDefault = false } // no card is the default: the first one is offered
        val due = Backend.server.getOrders()[0].due
        val detail = openDetail()
        detail.findViewById<View>(R.id.tvExtendTime).performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { latestDialog().isShowing && latestDialog().window!!.findViewById<View>(R.id.payTitleView) != null }
        assertEquals("\u652f\u4ed8\u5c55\u671f\u8d39\u7528", latestDialog().child<TextView>(R.id.payTitleView).text.toString())
        latestDialog().child<View>(R.id.tvPay).performClick()
        payOnPage(detail)
        // Paying extends the due date by exactly 7 days, so 14 days left becomes 21.
        assertEquals(due + 7 * DateUtils.DAY_IN_MILLIS, Backend.server.getOrders().single { it.id == id }.due)
        waitUntil { detail.findViewById<TextView>(R.id.tvDay).text.toString() == "距还款日还有21天" }
    }

    @Test
    fun billsListTheHistoryAndTheEmptyStateButtonRoutesToTheOrder() {
        val sid = borrower()
        val main = mainOnTab(4)
        waitUntil { SPUtils.getString(main, SPConstants.APPCONFIGDATA, null) != null }
        // Clearing the config and then waiting for it below proves that the Bills screen reloads
        // it.
        SPUtils.saveString(main, SPConstants.APPCONFIGDATA, "")
        main.findViewById<View>(R.id.item_help).performClick()
        val bills = startNext(BillsActivity::class.java)
        val list = bills.findViewById<RecyclerView>(R.id.rv_bills)
        waitUntil { layOut(bills); visibleTexts(list).contains("您还没有历史订单") && SPUtils.getString(main, SPConstants.APPCONFIGDATA, "") != "" }
        bills.findViewById<View>(R.id.bt_Loan_bill).performClick()
        startNext(ConfirmOrderActivity::class.java)
        // A loan is applied for directly on the server. A new Bills screen built from the same
        // intent must list it as pending.
        backendPost("loan/apply", sid, "cardId" to Backend.server.getCards()[0].id)
        val again = Robolectric.buildActivity(BillsActivity::class.java, bills.intent).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.rv_bills)
        waitUntil { layOut(again); visibleTexts(rows).contains("审核中") }
        assertTrue(visibleTexts(rows).contains("1000.0元"))
    }
}
