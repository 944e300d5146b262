package com.dorlalio.kumaojiebei

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @After
    fun end() = dropGraphs()

    /** The order detail the app opened last, once its data has loaded. */
    private fun detail(): OrderDetailActivity {
        val detail = startNext(OrderDetailActivity::class.java)
        waitUntil { detail.findViewById<TextView>(R.id.tvDay).text.startsWith("距还款日") }
        return detail
    }

    @Test
    fun orderTabShowsTheCurrentBillAndTheHistoryAndARowOpensTheDetail() {
        val id = lentOrder()
        val main = mainOnTab(3)
        val rcv = main.findViewById<RecyclerView>(R.id.rcv)
        waitUntil { layOut(main); visibleTexts(rcv).contains("1000.0元") && rcv.findViewById<TextView>(R.id.tvOrderDetail).isEnabled }
        val texts = visibleTexts(rcv)
        assertTrue(texts.toString(), texts.containsAll(listOf("订单详情", "距还款日还有14天", "待还款")))
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = detail()
        assertEquals(id.toInt(), detail.intent.getIntExtra("orderId", 0))
    }

    @Test
    fun billsListTheHistoryAndTheEmptyStateButtonRoutesToTheOrder() {
        val sid = borrower()
        val main = mainOnTab(4)
        waitUntil { SPUtils.getString(main, SPConstants.APPCONFIGDATA, null) != null }
        SPUtils.saveString(main, SPConstants.APPCONFIGDATA, "")
        main.findViewById<View>(R.id.item_help).performClick()
        val bills = startNext(BillsActivity::class.java)
        val list = bills.findViewById<RecyclerView>(R.id.rv_bills)
        waitUntil { layOut(bills); visibleTexts(list).contains("您还没有历史订单") && SPUtils.getString(main, SPConstants.APPCONFIGDATA, "") != "" }
        bills.findViewById<View>(R.id.bt_Loan_bill).performClick()
        startNext(ConfirmOrderActivity::class.java)
        backendPost("loan/apply", sid, "cardId" to Backend.server.getCards()[0].id)
        val again = Robolectric.buildActivity(BillsActivity::class.java, bills.intent).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.rv_bills)
        waitUntil { layOut(again); visibleTexts(rows).contains("审核中") }
        assertTrue(visibleTexts(rows).contains("1000.0元"))
    }
}
