package com.dorlalio.kumaojiebei

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankCardsTest {
    /** Opens the settings sheet of the row showing [cardNo]; returns the actions it offers. */
    private fun settings(list: RecyclerView, cardNo: String): List<Int> {
        // Rows are bound only once the screen is laid out, so layout has to come before looking up
        // the row.
        layOut(list.context as Activity)
        (0 until list.childCount).map { list.getChildAt(it) }.single { visibleTexts(it).contains(cardNo) }.findViewById<View>(R.id.ivSetting).performClick()
        // The sheet hides the actions that do not apply. Only the VISIBLE ones are returned,
        // always in this fixed order.
        return listOf(R.id.tvSetDefault, R.id.tvChange, R.id.tvDelete).filter { latestDialog().child<View>(it).visibility == View.VISIBLE }
    }

    private fun defaults() = Backend.server.getCards().filter { it.isDefault }.map { it.cardNo }

    @Test
    fun cardsListSetDefaultDeleteAndOpenChange() {
        borrower(CARD_A, CARD_B)
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.item_bankcard).performClick()
        val cards = startNext(BankCardsActivity::class.java)
        val list = cards.findViewById<RecyclerView>(R.id.rvBankCards)
        waitUntil { layOut(cards); visibleTexts(list).containsAll(listOf(CARD_A, CARD_B, "默认")) }
        assertEquals(visibleTexts(list).toString(), listOf(R.id.tvSetDefault, R.id.tvChange, R.id.tvDelete), settings(list, CARD_B))
        latestDialog().child<View>(R.id.tvSetDefault).performClick()
        waitUntil { defaults() == listOf(CARD_B) && cards.adapter.data.single { it.defaultCard == 1 }.bankCardNumber == CARD_B }
        layOut(cards)
        assertEquals(listOf(R.id.tvSetDefault, R.id.tvChange, R.id.tvDelete), settings(list, CARD_A))
        latestDialog().child<View>(R.id.tvDelete).performClick()
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { Backend.server.getCards().size == 1 && cards.adapter.data.size == 1 }
        layOut(cards)
        // With one card left, only the change action is offered.
        assertEquals(listOf(R.id.tvChange), settings(list, CARD_B))
        latestDialog().child<View>(R.id.tvChange).performClick()
        // The change screen gets the remaining card's id as "oldCardId". A missing extra reads as
        // 0 and fails the check.
        assertEquals(Backend.server.getCards()[0].id, startNext(BankcardActivity::class.java).intent.getLongExtra("oldCardId", 0))
    }
}
