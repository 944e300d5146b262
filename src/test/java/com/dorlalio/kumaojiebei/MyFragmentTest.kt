package com.dorlalio.kumaojiebei

import android.view.View
import android.widget.TextView
import com.dorlalio.common.UrlConstants
import com.dorlalio.kumaojiebei.ui.activity.AboutUsActivity
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.fragment.MyFragment
import com.dorlalio.kumaojiebei.widget.CustomItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The My tab: the header before and after login, each item's screen, and About us. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {

    @Test
    fun theHeaderFollowsTheLoginAndEachItemOpensItsScreen() {
        Backend.server.reset()
        Backend.server.qqGroup = "123456"
        Backend.server.weixinGroup = "kumao01"
        Backend.server.serviceCall = "400-100-2000"
        // Registered but not stored, so the tab starts logged out.
        signUp(store = false)
        val main = startMain()
        val v = main.tab<MyFragment>(4).view!!
        assertTrue(v.findViewById<View>(R.id.btLogin).isShown)
        assertFalse(v.findViewById<View>(R.id.tvPhoneNum).isShown)
        tap(v.findViewById(R.id.item_bankcard))
        // While logged out, an item opens the login screen instead of its own screen.
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        tap(v.findViewById(R.id.item_about_us))
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, started()).setup().get()
        assertEquals(listOf("V 1", "123456", "kumao01", "400-100-2000"),
            listOf(R.id.tv_version, R.id.tv_qqGroup, R.id.tv_weixinGroup, R.id.tv_serverCall).map { about.findViewById<TextView>(it).text.toString() })

        tap(v.findViewById(R.id.btLogin))
        val login = startNext(LoginActivity::class.java)
        tap(login.findViewById(R.id.tvPolicy))
        assertEquals(UrlConstants.SERVER_URL_ONLINE + "h5/doc/register", started().getStringExtra("url"))
        login.findViewById<TextView>(R.id.etPhone).text = "13800000001"
        // signUp set "abc123" as the password, so this field takes the password.
        login.findViewById<TextView>(R.id.etCode).text = "abc123"
        login.findViewById<View>(R.id.btLogin).performClick()
        waitUntil { login.isFinishing }
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", v.findViewById<TextView>(R.id.tvPhoneNum).text.toString())
        assertTrue(v.findViewById<View>(R.id.btLogout).isShown)
        assertFalse(v.findViewById<View>(R.id.btLogin).isShown)
        val items = mapOf(R.id.item_info to EssentialInfoActivity::class.java, R.id.item_bankcard to BankCardsActivity::class.java,
            R.id.item_help to BillsActivity::class.java)
        for ((id, screen) in items) {
            // tap() waits more than a second between taps, so none is dropped.
            tap(v.findViewById(id))
            assertEquals(screen.name, started().component!!.className)
        }
        tap(v.findViewById(R.id.item_custom_service))
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun aRowTakesItsTextSizeInSpAndCallsItsListenerOnATap() {
        val item = CustomItem(app, Robolectric.buildAttributeSet().addAttribute(R.attr.ci_leftTextSize, "20sp").build())
        // sp scales with scaledDensity, which is 3 at xxhdpi with font scale 1, giving 60 px. 0.5
        // allows for rounding to whole pixels.
        assertEquals(20 * app.resources.displayMetrics.scaledDensity, item.findViewById<TextView>(R.id.tv_left).textSize, 0.5f)
        var taps = 0
        item.setOnCustomItemClickListener { taps++ }
        // Setting the listener must not call it.
        assertEquals(0, taps)
        item.performClick()
        assertEquals(1, taps)
    }
}
