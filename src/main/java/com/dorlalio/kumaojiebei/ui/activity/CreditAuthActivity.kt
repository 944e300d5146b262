package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.AuthConstants
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.AuthRiskJudge
import com.dorlalio.kumaojiebei.entity.ContactInfo
import com.dorlalio.kumaojiebei.entity.MobileResult
import com.dorlalio.kumaojiebei.ui.adapter.AuthItemAdapter
import com.dorlalio.kumaojiebei.ui.presenter.CreditAuthActivityPresenter
import com.dorlalio.kumaojiebei.utils.ContactUtil
import com.dorlalio.kumaojiebei.utils.callbacks.BankcardCallback
import com.dorlalio.kumaojiebei.utils.callbacks.ContactsCallBack
import com.dorlalio.kumaojiebei.utils.callbacks.IdentityCallback
import com.dorlalio.kumaojiebei.utils.callbacks.MobileCallback
import com.dorlalio.kumaojiebei.utils.callbacks.PersonalCallBack
import com.dorlalio.kumaojiebei.utils.callbacks.ZhimaCallback
import kotlinx.android.synthetic.main.activity_credit_auth.*
import nucleus5.factory.RequiresPresenter
import javax.inject.Inject

/**
 * Auth hub: lists the auth items and starts the step of the tapped item, or the next item the
 * server names. The list is reloaded whenever the user comes back here.
 */
@RequiresPresenter(CreditAuthActivityPresenter::class)
class CreditAuthActivity : RecycleBaseActivity<CreditAuthActivityPresenter>(), ClickUtils.NoFastClickListener,
        PersonalCallBack, IdentityCallback, ContactsCallBack, BankcardCallback, MobileCallback, ZhimaCallback {

    @Inject
    lateinit var inflater: LayoutInflater
    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var requestManager: IRequestManager

    private val REQUEST_FOR_PERSONAL = 1
    private val REQUEST_FOR_MOBILE = 2
    private val adapter = AuthItemAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_auth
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
        findViewById<TextView>(R.id.tvTitle).text = "认证中心"
    }

    override fun initViews() {
        super.initViews()
        rcvAuth.layoutManager = LinearLayoutManager(this)
        rcvAuth.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null && (item.status != 40 || item.code == AuthConstants.CONTACT)) startStep(item.code)
        }
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(btNext, this)
    }

    override fun loadData() {
        super.loadData()
        presenter.authItemList()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.authItemList()
    }

    override fun onNoFastClick(v: View) {
        if (v == btNext) presenter.nextAuthItem()
    }

    private fun startStep(code: String?) {
        when (code) {
            AuthConstants.PERSONAL -> startPersonalAuth()
            AuthConstants.IDENTITY -> startIdentityAauth()
            AuthConstants.CONTACT -> startContactAuth()
            AuthConstants.BANKCARD -> startBankcardAuth()
            AuthConstants.MOBILE -> startMobileCheck()
            AuthConstants.ZHIMA -> startZhima()
        }
    }

    override fun startPersonalAuth() {
        startActivityForResult(Intent(this, PersonalInformationActivity::class.java), REQUEST_FOR_PERSONAL)
    }

    override fun startIdentityAauth() {
        startActivity(Intent(this, IdentityActivity::class.java))
    }

    override fun startContactAuth() {
        presenter.userContactInfo()
    }

    override fun startBankcardAuth() {
        startActivity(Intent(this, BankcardActivity::class.java))
    }

    override fun startMobileCheck() {
        presenter.carrier51gjjQuery()
    }

    override fun startZhima() {
        presenter.authZhimaAuthurl()
    }

    fun onGetAuthItems(list: List<AuthItem>) {
        adapter.setNewData(list)
    }

    fun onGetNextAuthItem(next: String) {
        startStep(next)
    }

    fun onGetMobileResult(r: MobileResult) {
        startActivityForResult(Intent(this, MobileAuthActivity::class.java).putExtra("url", r.url), REQUEST_FOR_MOBILE)
    }

    fun onGeZhimaResult(url: String) {
        startActivity(Intent(this, ZhimaAuthActivity::class.java).putExtra("url", url))
    }

    /**
     * Uploads the address book when the server asks for it; otherwise shows the uploaded list.
     */
    fun onGetContactInfo(info: ContactInfo) {
        if (info.needUploadContact == false) {
            startActivity(Intent(this, AdressListActivity::class.java).putExtra("adressList", Gson().toJson(info.contactList)))
            return
        }
        ContactUtil.upload(this, requestManager) {
            if (it?.code == 0) {
                presenter.authItemList()
                startStep(it.data?.nextItem)
            } else {
                ToastUtil.textToast(this, it?.msg ?: "通讯录上传失败", Toast.LENGTH_SHORT, Gravity.CENTER)
            }
        }
    }

    fun onAuthRiskJudgeResult(r: AuthRiskJudge) {
        if (r.success) presenter.nextAuthItem() else ToastUtil.textToast(this, r.message, Toast.LENGTH_SHORT, Gravity.CENTER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_FOR_PERSONAL) startStep(data?.getStringExtra("nextItem"))
        else if (requestCode == REQUEST_FOR_MOBILE) presenter.authRiskJudge()
    }
}
