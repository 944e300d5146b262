package com.dorlalio.kumaojiebei

import android.app.Activity
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorlalio.common.UrlConstants
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BankcardTest {

    private fun identifiedUser() = loggedInUser().apply {
        name = "张三"; idCard = "11010519491231002X"; items["identity"] = 40
    }

    /** Types the reserved phone and card number, asks for the code and confirms it in the SMS sheet. */
    private fun bind(a: BankcardActivity, phone: String, cardNo: String) {
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        a.findViewById<EditText>(R.id.etBankNo).setText(cardNo)
        // Every commit click in these tests comes after a 2-second clock step, which spaces it
        // from any earlier click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(R.id.btCommit).performClick()
        waitUntil { a.bottomSheetDialogCode?.isShowing == true }
        val sheet = a.bottomSheetDialogCode!!
        // The masked number is the account's phone (13912345678 from loggedInUser), not the
        // reserved phone typed above. Its first 3 and last 4 digits stay visible.
        assertEquals("请输入139****5678收到的验证码", sheet.findViewById<TextView>(R.id.textview_phone)!!.text.toString())
        val resend = sheet.findViewById<View>(R.id.tvGetCode)!!
        waitUntil { !resend.isEnabled } // no other code is asked for while the countdown runs
        sheet.findViewById<TextView>(R.id.etPhoneCode)!!.text = Backend.server.lastSmsCode(phone)
        sheet.findViewById<View>(R.id.tvPay)!!.performClick()
        waitUntil { a.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindingACardConfirmsTheSmsCodeAndGoesOnToTheOrder() {
        val user = identifiedUser()
        val a = Robolectric.buildActivity(BankcardActivity::class.java).setup().get()
        waitUntil { a.findViewById<TextView>(R.id.tvName).text.toString() == "张三" }
        a.findViewById<View>(R.id.btCommit).performClick()
        // The phone is checked before the card number. With both empty, the phone message shows.
        assertEquals("请输入预留手机号码", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.etPhone).setText("13700002222")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(R.id.btCommit).performClick()
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast())

        bind(a, "13700002222", "6222021000000000009")
        assertEquals(ConfirmOrderActivity::class.java.name, started().component!!.className)
        val card = Backend.server.getCards().single()
        assertEquals(listOf(user.id, "6222021000000000009", "工商银行", "13700002222", true), listOf(card.userId, card.cardNo, card.bankName, card.phone, card.isDefault))
        // Binding sets the user's "bankcard" item to 40, the same value given to "identity" above.
        assertEquals(40, user.items["bankcard"])
    }

    @Test
    fun changingACardFromTheCardListReplacesItAndAddingOneReturnsToTheList() {
        identifiedUser()
        val base = UrlConstants.SERVER_URL_ONLINE
        // Binds the first card directly over HTTP, so the list opens with one row to change.
        httpPost(base + "auth/card/beginBindCard", "phone" to "13700002222", "cardNo" to "6222021000000000009").inputStream.close()
        httpPost(base + "auth/card/userBankCardBind", "phone" to "13700002222", "cardNo" to "6222021000000000009",
            "phoneCode" to Backend.server.lastSmsCode("13700002222")!!).inputStream.close()
        val list = Robolectric.buildActivity(BankCardsActivity::class.java).setup().get()
        waitUntil { screenTexts(list).contains("工商银行") }
        row(list, list.findViewById(R.id.rvBankCards), 0).findViewById<View>(R.id.ivSetting).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvChange).performClick()
        // The change screen is opened for a result. That result is fed back by hand below with
        // receiveResult.
        val request = shadowOf(list).nextStartedActivityForResult
        val change = Robolectric.buildActivity(BankcardActivity::class.java, request.intent).setup().get()
        // The new number belongs to another bank, so the row's bank name changes.
        bind(change, "13700003333", "6228480000000000000")

        shadowOf(list).receiveResult(request.intent, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        waitUntil { screenTexts(list).contains("农业银行") && !screenTexts(list).contains("工商银行") }
        val card = Backend.server.getCards().single()
        assertEquals(listOf("6228480000000000000", true), listOf(card.cardNo, card.isDefault))

        list.findViewById<View>(R.id.ivRight).performClick()
        val added = shadowOf(list).nextStartedActivityForResult
        val add = Robolectric.buildActivity(BankcardActivity::class.java, added.intent).setup().get()
        Backend.server.advanceTime(DateUtils.MINUTE_IN_MILLIS)
        // Binding the replaced number again adds a second card instead of changing one.
        bind(add, "13700004444", "6222021000000000009")
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        shadowOf(list).receiveResult(added.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitUntil { screenTexts(list).containsAll(listOf("农业银行", "工商银行")) }
        assertEquals(2, Backend.server.getCards().size)
    }

    @Test
    fun aWrongCardNumberOrCodeBindsNothing() {
        identifiedUser()
        val a = Robolectric.buildActivity(BankcardActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.etPhone).setText("13700002222")
        // This number differs from the accepted one only in its last digit. It is refused before
        // any SMS sheet appears.
        a.findViewById<EditText>(R.id.etBankNo).setText("6222021000000000008")
        a.findViewById<View>(R.id.btCommit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "银行卡号不正确" }
        assertEquals(null, a.bottomSheetDialogCode)

        a.findViewById<EditText>(R.id.etBankNo).setText("6222021000000000009")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(R.id.btCommit).performClick()
        waitUntil { a.bottomSheetDialogCode?.isShowing == true }
        val sheet = a.bottomSheetDialogCode!!
        sheet.findViewById<View>(R.id.tvPay)!!.performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // Adding 1 mod 1000000 and padding to six digits always gives a wrong code of the right
        // length. For example, 999999 becomes 000000.
        sheet.findViewById<TextView>(R.id.etPhoneCode)!!.text = ((Backend.server.lastSmsCode("13700002222")!!.toInt() + 1) % 1000000).toString().padStart(6, '0')
        sheet.findViewById<View>(R.id.tvPay)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code leaves the sheet open and the screen running, and no card is bound.
        assertEquals(listOf(true, false, 0), listOf(sheet.isShowing, a.isFinishing, Backend.server.getCards().size))
    }
}
