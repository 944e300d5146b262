package com.dorlalio.kumaojiebei

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity
import com.dorlalio.kumaojiebei.ui.activity.ReviewprogressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgressTest {

    /**
     * Every extra is an Int.
     */
    private fun screen(type: Class<out android.app.Activity>, vararg extras: Pair<String, Int>) = Robolectric.buildActivity(type,
        Intent(RuntimeEnvironment.getApplication(), type).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    @Test
    fun essentialInfoShowsBothReviewsAndOpensTheCardList() {
        val user = loggedInUser()
        // The review state is set on the server's user directly, before the screen loads it.
        listOf("personal", "identity", "bankcard").forEach { user.items[it] = 40 }
        user.recheckStatus = UserStatus.RECHECK_SUCCESS
        val a = screen(EssentialInfoActivity::class.java)
        waitUntil { screenTexts(a).contains("复审") }
        val texts = screenTexts(a)
        assertTrue(texts.toString(), texts.containsAll(listOf("初审", "未审核", "复审", "审核通过", "个人信息", "运营商认证", "身份认证", "银行卡认证(支持换绑)")))
        // Row 1 of the auth list holds its own list. Position 1 inside it is the card item.
        val cards = row(a, a.findViewById(R.id.rvAuthInfo), 1).findViewById<RecyclerView>(R.id.rcv)
        cards.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(BankCardsActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun progressScreensShowTheirStepsAndLeadToTheNextAuthStep() {
        val user = loggedInUser()
        listOf("personal", "contact", "mobile").forEach { user.items[it] = 40 }
        // The pager must still count a slide whose imageUrl is null.
        Backend.server.addBanner(1, "公告", "").put("imageUrl", null) // a later slide without an image
        val done = screen(AuditingProgressActivity::class.java, "step" to 1)
        assertTrue(screenTexts(done).containsAll(listOf("审核完成", "完善信息")))
        waitUntil { done.findViewById<View>(R.id.banner).isShown }
        assertEquals(2, (done.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager).adapter?.count)
        val button = done.findViewById<View>(R.id.bt_progress)
        // The clock moves 2 s before each click so the throttle lets it through. Clicking is
        // retried until the screen finishes.
        waitUntil {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
            button.performClick()
            done.isFinishing
        }
        assertEquals(IdentityActivity::class.java.name, started().component!!.className)

        val refused = screen(AuditingProgressActivity::class.java, "step" to 2)
        assertTrue(screenTexts(refused).containsAll(listOf("审核未通过", "关闭")))
        refused.findViewById<View>(R.id.bt_progress).performClick()
        assertTrue(refused.isFinishing)

        // Step 0: the first stage is in progress and both later ones are waiting.
        assertEquals(listOf("进行中", "等待", "等待"), screenTexts(screen(ReviewprogressActivity::class.java, "step" to 0))
            .filter { it in listOf("进行中", "等待", "财务审核中") })
        // Step 2 with loanStatus 40 leaves a single stage in progress and none waiting.
        assertEquals(listOf("进行中"), screenTexts(screen(ReviewprogressActivity::class.java, "step" to 2, "loanStatus" to 40))
            .filter { it in listOf("进行中", "等待", "财务审核中") })

        borrower()
        // Opening step 3 applies for the loan. With that request down, a toast is shown and no
        // order is created.
        Backend.server.down.add("loan/apply")
        screen(AuditingProgressActivity::class.java, "step" to 3)
        waitUntil { latestToast() == "网络异常" }
        assertTrue(Backend.server.getOrders().isEmpty())
    }
}
