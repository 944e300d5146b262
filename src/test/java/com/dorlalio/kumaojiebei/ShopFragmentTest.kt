package com.dorlalio.kumaojiebei

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorlalio.common.UrlConstants
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.ShopWebviewActivity
import com.dorlalio.kumaojiebei.ui.fragment.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Shop tab: the product grid, and a tap that records the click and opens the product's page. */
@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {

    /**
     * Four products make five rows: the tip, then a heading and one item each for jd and xp. jyq
     * is not a grid row; it shows as the floating button checked below.
     */
    @Test
    fun theGridShowsTheProductsAndATapRecordsItAndOpensItsPage() {
        Backend.server.reset()
        Backend.server.addProduct("tip", "贴士", "按时还款可提升额度", "")
        val fast = Backend.server.addProduct("jd", "极速贷", "最快10分钟到账", "2")
        Backend.server.addProduct("xp", "新品贷", "新用户专享", "1")
        Backend.server.addProduct("jyq", "急用钱", "", "")
        val main = startMain()
        val shop = main.tab<ShopFragment>(2)
        val grid = shop.view!!.findViewById<RecyclerView>(R.id.fragment_rcv_shop)
        waitUntil { grid.adapter!!.itemCount == 5 }
        layout(main)
        assertTrue(visibleTexts(grid).containsAll(listOf("按时还款可提升额度", "精选推荐", "极速贷", "最快10分钟到账", "新品推荐", "新品贷", "新用户专享")))
        assertTrue(shop.view!!.findViewById<View>(R.id.ib_btn).isShown)

        // Position 2 is the jd item 极速贷, after the tip and its heading. A guest's tap opens login
        // and records no click.
        tap(grid.findViewHolderForAdapterPosition(2)!!.itemView)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertTrue(Backend.server.clicks.isEmpty())

        val u = signUp()
        tap(grid.findViewHolderForAdapterPosition(2)!!.itemView)
        val page = started()
        assertEquals("极速贷", page.getStringExtra("name"))
        waitUntil { Backend.server.clicks.isNotEmpty() }
        // A click is {userId, productId, time}; take(2) drops the time, which varies.
        assertEquals(listOf(u.id, fast.id), Backend.server.clicks.single().take(2))
        val shopPage = Robolectric.buildActivity(ShopWebviewActivity::class.java, page).setup().get()
        assertEquals(UrlConstants.SERVER_URL_ONLINE + "h5/doc/product" + fast.id, loadPage(shopPage))
        assertEquals("产品详情", shopPage.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
