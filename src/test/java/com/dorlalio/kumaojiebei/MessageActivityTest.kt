package com.dorlalio.kumaojiebei

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorlalio.kumaojiebei.entity.NotifiInfo
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity
import com.dorlalio.kumaojiebei.ui.adapter.MessageAdapter
import com.dorlalio.kumaojiebei.ui.fragment.LoanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notices: the Loan tab's unread mark, and the list with pull to refresh and load more by pages of 6. */
@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {

    @Test
    fun unreadNoticesMarkTheLoanTabAndTheListPagesBySix() {
        Backend.server.reset()
        val u = signUp()
        // With the notice from registration there are 8 in all: a first page of 6 and a second
        // page of 2.
        for (i in 1..7) Backend.server.notice(u.id, "通知$i", "内容$i")
        val main = startMain()
        val v = main.tab<LoanFragment>(1).view!!
        val mark = v.findViewById<View>(R.id.notifi_tag)
        waitUntil { mark.isShown }
        tap(v.findViewById(R.id.ib_notify))
        val messages = startNext(MessageActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.rcv_message)
        val adapter = list.adapter as MessageAdapter
        waitUntil { adapter.data.size >= 6 }
        // The outage is set before layout, so the load-more that layout triggers fails.
        Backend.server.down.add("noticeInfoList")
        layout(messages)
        assertTrue(visibleTexts(list).containsAll(listOf("通知7", "内容7", "通知2")))
        // The second page fails once; the footer's retry asks for that page again.
        waitUntil { layout(messages); visibleTexts(list).contains("加载失败，请点我重试") }
        Backend.server.down.clear()
        // The last child is the footer showing the retry text.
        tap(list.getChildAt(list.childCount - 1))
        waitUntil { layout(messages); adapter.data.size == 8 }
        // Newest first, with the registration notice last.
        assertEquals((7 downTo 1).map { "通知$it" } + "注册成功", adapter.data.map(NotifiInfo::title))

        Backend.server.notice(u.id, "新通知", "新内容")
        val refresh = messages.findViewById<SwipeRefreshLayout>(R.id.srl)
        // Refreshing must clear this flag itself.
        refresh.isRefreshing = true
        messages.onRefresh()
        waitUntil { adapter.data[0].title == "新通知" }
        assertFalse(refresh.isRefreshing)
        // A refresh replaces the list with page one: the new notice plus 7 down to 3 makes 6.
        assertEquals(listOf("新通知") + (7 downTo 3).map { "通知$it" }, adapter.data.take(6).map(NotifiInfo::title))

        // Showing the tab again rereads the unread state, and after the list was read the mark is
        // gone.
        main.reshow(1)
        waitUntil { mark.visibility == View.GONE }
    }
}
