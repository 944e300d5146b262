package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.RequestConstants
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.AuthResult
import com.dorlalio.kumaojiebei.entity.PersonalInfo
import com.dorlalio.kumaojiebei.ui.presenter.SocialRelationsActivityPresenter
import kotlinx.android.synthetic.main.activity_social_relations.*
import nucleus5.factory.RequiresPresenter
import javax.inject.Inject

/**
 * Second step of personal info: two emergency contacts. Submits them with the personal info saved
 * by PersonalInformationActivity and returns the next auth item.
 */
@RequiresPresenter(SocialRelationsActivityPresenter::class)
class SocialRelationsActivity : RecycleBaseActivity<SocialRelationsActivityPresenter>(), ClickUtils.NoFastClickListener {

    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var requestManager: IRequestManager

    /**
     * Picker labels in display order; the chosen label's text is what gets submitted.
     */
    private val relations = arrayOf("父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事")
    /**
     * Stays the empty default when nothing is saved or the saved JSON parses to null.
     */
    private var personalInfo = PersonalInfo()

    override fun getLayoutId(): Int {
        return R.layout.activity_social_relations
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun initToolBar() {
        super.initToolBar()
        val ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        findViewById<TextView>(R.id.tvTitle).text = "紧急联系人"
    }

    override fun loadData() {
        super.loadData()
        // A null stored string skips parsing; fromJson returning null, as for an empty string,
        // keeps the default.
        SPUtils.getString(BaseApplication.instance, SPConstants.PERSONALINFO, null)?.let {
            personalInfo = Gson().fromJson(it, PersonalInfo::class.java) ?: personalInfo
        }
        tvRelationFirst.text = personalInfo.userRelationFirst
        etNameFirst.setText(personalInfo.relationNameFirst)
        etMobileFirst.setText(personalInfo.relationMobileFirst)
        tvRelationSecond.text = personalInfo.userRelationSecond
        etNameSecond.setText(personalInfo.relationNameSecond)
        etMobileSecond.setText(personalInfo.relationMobileSecond)
    }

    override fun setListeners() {
        super.setListeners()
        listOf(tvRelationFirst, tvRelationSecond, tvContactFirst, tvContactSecond, btCommit).forEach { ClickUtils.setNoFastClickListener(it, this) }
    }

    override fun onNoFastClick(v: View) {
        when (v) {
            // The dialog index i selects from relations, and the label is written into whichever
            // relation view was tapped.
            tvRelationFirst, tvRelationSecond -> AlertDialog.Builder(this).setItems(relations) { _, i -> (v as TextView).text = relations[i] }.show()
            tvContactFirst -> pickContact(RequestConstants.REQUEST_FOR_CONTANCS)
            // onActivityResult treats every code other than REQUEST_FOR_CONTANCS as the second
            // contact.
            tvContactSecond -> pickContact(RequestConstants.REQUEST_FOR_CONTANCS + 1)
            btCommit -> commit()
        }
    }

    private fun pickContact(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks and results without a URI leave the fields untouched.
        if (resultCode != RESULT_OK || uri == null) return
        val first = requestCode == RequestConstants.REQUEST_FOR_CONTANCS
        // Column 0 is the name and 1 the number, matching this projection order; use closes the
        // cursor, and a null cursor is skipped.
        contentResolver.query(uri, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
            // Non-digits are stripped from the number, so "(010) 555-0123" becomes "0105550123";
            // an empty cursor changes nothing.
            if (it.moveToFirst()) {
                (if (first) etNameFirst else etNameSecond).setText(it.getString(0))
                (if (first) etMobileFirst else etMobileSecond).setText(it.getString(1)?.replace(Regex("[^0-9]"), ""))
            }
        }
    }

    private fun commit() {
        val fields = listOf<TextView>(tvRelationFirst, etNameFirst, etMobileFirst, tvRelationSecond, etNameSecond, etMobileSecond)
        // All six must be non-blank; relation views are blank until picked or restored from saved
        // info.
        if (fields.any { it.text.isNullOrBlank() }) {
            ToastUtil.textToast(this, "请完善紧急联系人信息", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        }
        personalInfo.userRelationFirst = tvRelationFirst.text.toString()
        personalInfo.relationNameFirst = etNameFirst.text.toString()
        personalInfo.relationMobileFirst = etMobileFirst.text.toString()
        personalInfo.userRelationSecond = tvRelationSecond.text.toString()
        personalInfo.relationNameSecond = etNameSecond.text.toString()
        personalInfo.relationMobileSecond = etMobileSecond.text.toString()
        // Saved before the request, so entered contacts survive a failed submission and loadData
        // restores them.
        SPUtils.saveString(BaseApplication.instance, SPConstants.PERSONALINFO, Gson().toJson(personalInfo, PersonalInfo::class.java))
        // Each field must serialize to a primitive, or asString throws; numbers become strings and
        // null fields are omitted, since default Gson skips nulls.
        presenter.authUserInfo(Gson().toJsonTree(personalInfo).asJsonObject.entrySet().associate { it.key to it.value.asString as Any })
    }

    fun authUserInfoSuc(result: AuthResult) {
        // The caller reads the next auth item from the "nextItem" extra.
        setResult(RESULT_OK, Intent().putExtra("nextItem", result.nextItem))
        finish()
    }

    fun authUserInfoFail(msg: String) {
        // An empty server message falls back to the generic failure text.
        ToastUtil.textToast(this, if (msg.isEmpty()) "信息提交失败" else msg, Toast.LENGTH_SHORT, Gravity.CENTER)
    }
}
