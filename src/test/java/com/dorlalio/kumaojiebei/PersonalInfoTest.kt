package com.dorlalio.kumaojiebei

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog as ListDialog
import android.view.View
import android.widget.EditText
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.PersonalInfo
import com.dorlalio.kumaojiebei.ui.activity.PersonalInformationActivity
import com.dorlalio.kumaojiebei.ui.activity.SocialRelationsActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {

    private fun tap(a: Activity, id: Int): String? {
        // Moves the clock 2 s so the app's tap throttle never drops the click. The returned toast
        // may be an earlier one if this tap showed none.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        a.findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { a.findViewById<EditText>(it.first).setText(it.second) }

    /** Opens the picker of [id] and confirms the item it offers first (the middle one, or Beijing for the city). */
    private fun pick(a: Activity, id: Int) {
        tap(a, id)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Some fields use a popup picker and others an AlertDialog.
        if (popup?.isShowing == true) popup.contentView.findViewById<View>(R.id.button5).performClick()
        else (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun personalInfoThenEmergencyContactsAreSubmittedTogether() {
        grantStartPermissions()
        val user = loggedInUser()
        val p = Robolectric.buildActivity(PersonalInformationActivity::class.java).setup().get()
        // Each submit reports only the first problem, in field order: name, name format,
        // education, and so on up to working time.
        assertEquals("请输入姓名", tap(p, R.id.bt_next_step))
        type(p, R.id.et_name to "Tom")
        assertEquals("姓名输入不合法,请重新输入", tap(p, R.id.bt_next_step))
        type(p, R.id.et_name to "张三", R.id.et_identity to "11010519491231002X", R.id.et_qqno to "12345", R.id.et_email to "z@s.cn",
            R.id.et_adress to "朝阳路1号", R.id.et_name_company to "星光公司", R.id.et_adress_company to "建国路2号")
        assertEquals("请选择学历", tap(p, R.id.bt_next_step))
        listOf(R.id.tv_education_select, R.id.tv_marital_select, R.id.tv_adress_select, R.id.tv_adress_company_select, R.id.tv_workinfo_select)
            .forEach { pick(p, it) }
        assertEquals("请选择工作时间", tap(p, R.id.bt_next_step))
        pick(p, R.id.tv_worktime_select)
        tap(p, R.id.bt_next_step)
        // The contacts screen is started for a result, and that result finishes this one.
        val request = shadowOf(p).nextStartedActivityForResult
        assertEquals(SocialRelationsActivity::class.java.name, request.intent.component!!.className)

        val s = Robolectric.buildActivity(SocialRelationsActivity::class.java, request.intent).setup().get()
        assertEquals("请完善紧急联系人信息", tap(s, R.id.btCommit))
        for ((id, item) in listOf(R.id.tvRelationFirst to 0, R.id.tvRelationSecond to 4)) {
            tap(s, id)
            (ShadowDialog.getLatestDialog() as ListDialog).listView.performItemClick(null, item, item.toLong())
        }
        type(s, R.id.etNameFirst to "王五", R.id.etMobileFirst to "13600001111")
        // The contacts provider must be registered before the picker result is read.
        Robolectric.setupContentProvider(OneContact::class.java, ContactsContract.AUTHORITY)
        tap(s, R.id.tvContactSecond)
        val pickContact = shadowOf(s).nextStartedActivityForResult
        // The returned data is the phone content URI, so the app reads the contact from the
        // provider above.
        shadowOf(s).receiveResult(pickContact.intent, Activity.RESULT_OK, Intent().setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
        tap(s, R.id.btCommit)
        waitUntil { s.isFinishing }
        // The result names the next auth item to open.
        assertEquals("mobile", shadowOf(s).resultIntent.getStringExtra("nextItem"))
        shadowOf(p).receiveResult(request.intent, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(p).resultCode)

        val sent = user.personal
        // The contact screen sends the personal fields together with both contacts.
        assertEquals(listOf("张三", "103", "103", "北京市北京市朝阳区", "104", "104", "父母", "13600001111", "朋友", "李四", "13700001111"),
            listOf("userName", "educationLevel", "marriage", "addressNow1", "job", "workingTime", "userRelationFirst", "relationMobileFirst",
                "userRelationSecond", "relationNameSecond", "relationMobileSecond").map { sent[it] })
        // Both items are set by the one submit.
        assertEquals(listOf(40, 40), listOf(user.items["personal"], user.items["contact"]))
    }

    @Test
    fun anEmergencyContactMustNotBeTheUsersOwnPhone() {
        val user = loggedInUser()
        // Saved info fills every contact field, so only the mobile number below can make the
        // submit fail.
        SPUtils.saveString(RuntimeEnvironment.getApplication(), SPConstants.PERSONALINFO, Gson().toJson(PersonalInfo().apply {
            userName = "张三"; idCard = "11010519491231002X"; userRelationFirst = "父母"; relationNameFirst = "王五"; relationMobileFirst = "13600001111"
            userRelationSecond = "朋友"; relationNameSecond = "李四"; relationMobileSecond = "13600001111"
        }))
        val s = Robolectric.buildActivity(SocialRelationsActivity::class.java).setup().get()
        // The second contact's mobile is the user's own phone.
        type(s, R.id.etMobileSecond to user.phone)
        tap(s, R.id.btCommit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "紧急联系人手机号不正确" }
        // The screen stays open and nothing is recorded for personal.
        assertEquals(listOf(false, null), listOf(s.isFinishing, user.items["personal"]))
    }
}
