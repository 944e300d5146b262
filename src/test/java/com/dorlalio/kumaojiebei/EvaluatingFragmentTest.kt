package com.dorlalio.kumaojiebei

import android.os.Build
import android.widget.Button
import android.widget.TextView
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatedFragment
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatingFragment
import com.dorlalio.kumaojiebei.ui.fragment.UnEvaluatedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Evaluate tab: the one-key check, the device's details and the evaluate button's routing. */
@RunWith(RobolectricTestRunner::class)
class EvaluatingFragmentTest {

    @Test
    fun theOneKeyCheckShowsTheDeviceAndEvaluateRoutesByStatus() {
        Backend.server.reset()
        val u = signUp()
        val main = startMain()
        val tab = main.tab<EvaluatingFragment>(0)
        // Waits for both the stored app config and the unevaluated panel, so the one-key tap lands
        // on the panel that the check replaces.
        waitUntil { appConfig().isNotEmpty() && tab.childFragmentManager.findFragmentById(R.id.flEvaluating) is UnEvaluatedFragment }
        tap(tab.view!!.findViewById(R.id.btOneKeyCheck))
        waitUntil { (tab.childFragmentManager.findFragmentById(R.id.flEvaluating) as? EvaluatedFragment)?.view != null }
        // The one-key check leaves its flag stored under APPCONFIGCHECKED.
        assertTrue(SPUtils.getBoolean(main, SPConstants.APPCONFIGCHECKED, false))
        val v = tab.childFragmentManager.findFragmentById(R.id.flEvaluating)!!.view!!
        assertEquals(Build.MODEL, v.findViewById<TextView>(R.id.tvPhoneModel).text.toString())
        assertEquals(Build.VERSION.SDK_INT.toString(), v.findViewById<TextView>(R.id.tvPhoneVersion).text.toString())
        assertTrue(v.findViewById<TextView>(R.id.tvPhoneStorage).text.isNotEmpty())
        val evaluate = v.findViewById<Button>(R.id.btEvaluate)
        assertTrue(evaluate.isEnabled)
        assertEquals("立即评估, 闪电结款", evaluate.text.toString())
        tap(evaluate)
        // With no review passed yet, the evaluate button routes to credit authorisation.
        assertEquals(CreditAuthActivity::class.java.name, started().component!!.className)

        // Once reviews pass (authStatus 40), the same button opens the order confirmation,
        // carrying the loan info as "loanInfo".
        val card = passReviews(u)
        main.reshow(0)
        waitUntil { appConfig().contains("\"authStatus\":40") }
        tap(evaluate)
        val confirm = started()
        assertEquals(ConfirmOrderActivity::class.java.name, confirm.component!!.className)
        assertNotNull(confirm.getSerializableExtra("loanInfo"))

        // While a lent loan is open (lendStatus 40), the button keeps its text but only shows a
        // toast and starts nothing.
        api("loan/apply", mapOf("cardId" to card))
        Backend.server.approve(Backend.server.orders.single().id)
        main.reshow(0)
        waitUntil { appConfig().contains("\"lendStatus\":40") }
        // The button found before the reshows is still the one on screen, so the evaluated panel
        // stays in place.
        assertEquals("立即评估, 闪电结款", evaluate.text.toString())
        tap(evaluate)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您的设备正在回收中，请勿重复提交" }
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // A failed review shows the backend's check message on the panel.
        u.authStatus = UserStatus.AUTH_FAILED
        u.authCheckMsg = "资料不符"
        main.reshow(0)
        waitUntil { v.findViewById<TextView>(R.id.tvCheckMsg).text.toString() == "资料不符" }
        // With the stored config emptied, showing the tab again stores a config whose authStatus
        // is -1.
        SPUtils.saveString(main, SPConstants.APPCONFIGDATA, "") // the stored config is lost
        main.reshow(0)
        waitUntil { appConfig().contains("\"authStatus\":-1") }
    }
}
