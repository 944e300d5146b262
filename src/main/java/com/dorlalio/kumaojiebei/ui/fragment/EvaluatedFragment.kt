/*
 * Shows a device-evaluation screen that turns a stored app config into auth, loan and lend
 * statuses, and then into the state of one button and a result panel. loadData reads the config
 * JSON from shared preferences and passes it to updateAppConfigData. That method copies the
 * statuses into fields and calls updateAuthStatus, which may in turn call updateLoanStatus to set
 * the views. A tap on the button uses the same fields in toOrderOrCredit to open login, credit
 * auth or review progress, or to ask for location permission before calling presenter.loanInfo().
 * onGetAuthItems and onGetLoanInfo are public and nothing in this class calls them; onGetLoanInfo
 * opens ConfirmOrderActivity, and a successful result there marks the loan as checking.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.DeviceUtil
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.eventbus.ApplyEvent
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.ReviewprogressActivity
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatedFragmentPresenter
import com.dorlalio.kumaojiebei.utils.LocationUtil
import com.dorlalio.kumaojiebei.utils.UserUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(EvaluatedFragmentPresenter::class)
class EvaluatedFragment : RecycleBaseFragment<EvaluatedFragmentPresenter>(), ClickUtils.NoFastClickListener{
    /**
     * Request code shared by onGetLoanInfo and onActivityResult, so that only the
     * ConfirmOrderActivity result changes loanStatus.
     */
    private val REQUEST_FOR_APPLY = 201

    /**
     * Last config passed to updateAppConfigData. It is null when nothing is stored or parsing
     * failed. The status branches that dereference it are reached only when it is non-null.
     */
    private var appConfigData: AppConfigData? = null
    /**
     * These three fields start at the same defaults that updateAppConfigData uses for missing
     * values, so toOrderOrCredit and the update methods always see a defined status.
     */
    private var loanStatus:Int = UserStatus.LOAN_REQUEST
    private var authStatus:Int = UserStatus.UNAUTHED
    private var lendStatus:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so ApplyEvent reaches this fragment for its
        // whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveApplyEvent(event: ApplyEvent) {
        // Waits 300 ms, then calls presenter.loanInfo() on the main thread. This is the same call
        // the location-permission success path makes.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.presenter.loanInfo() }
    }

    override fun getLayoutId(): Int {
        return R.layout.recycle_fragment_evaluated
    }

    override fun initInject() {
        super.initInject()
        this.fragmentComponent.inject(this.presenter)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Build.MODEL is not declared nullable in Kotlin, so the elvis fallback to "" only guards
        // against a null value at runtime.
        this.view!!.findViewById<TextView>(R.id.tvPhoneModel).text = android.os.Build.MODEL ?: ""
        this.view!!.findViewById<TextView>(R.id.tvPhoneStorage).text = DeviceUtil.getTotalMemory(_mActivity.applicationContext)
        this.view!!.findViewById<TextView>(R.id.tvPhoneVersion).text = android.os.Build.VERSION.SDK_INT.toString()
    }

    override fun loadData() {
        super.loadData()
        if(this.view!!.findViewById<Button>(R.id.btEvaluate)!=null){
            try {
                // If no config is stored, getString returns its null default and Gson.fromJson
                // returns null for a null string. Malformed JSON throws instead, and the catch
                // sends null down the same path. Either way the button ends up disabled.
                this.appConfigData = Gson().fromJson(SPUtils.getString(_mActivity, SPConstants.APPCONFIGDATA, null), AppConfigData::class.java)
                this.updateAppConfigData(appConfigData)
            }catch (e:Exception){
                this.updateAppConfigData(null)
            }
        }
    }

    /**
     * Each time the fragment is shown again, the config is read from storage again, so status
     * changes saved elsewhere appear without recreating the view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(!hidden){
            this.loadData()
        }
        super.onHiddenChanged(hidden)
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(this.view!!.findViewById<Button>(R.id.btEvaluate), this)
    }

    /**
     * Returns true only when every item has status 40. An empty list also counts as fully authed,
     * so onGetAuthItems then goes straight to toOrderOrCredit.
     */
    private fun isAllAuthed(data: List<AuthItem>): Boolean {
        val notAuthed = arrayListOf<AuthItem>()

        data.forEach {
            if (it.status!=40){
                notAuthed.add(it)
            }
        }
        return notAuthed.isEmpty()
    }

    override fun onNoFastClick(v: View) {
        when(v.id){
            R.id.btEvaluate ->{
            // A zero-delay timer emits on RxJava's computation scheduler. observeOn moves the
            // login check and startActivity back to the main thread, one tick after the click.
            Observable.timer(0, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (UserUtil.isLogin(_mActivity.applicationContext)) {
                            toOrderOrCredit()
                        }
                        else {
                            startActivity(Intent(_mActivity, LoginActivity::class.java))
                        }
                    }
            }
        }
    }

    fun onGetAuthItems(value: List<AuthItem>) {
        try {
            // Saves the list as JSON under AUTH_ITEMS. A serialization or save failure is ignored,
            // and routing below still happens.
            SPUtils.saveString(_mActivity, SPConstants.AUTH_ITEMS, Gson().toJson(value, object : TypeToken<List<AuthItem>>() {}.type))
        }catch (e:Exception){
        }
        if(!isAllAuthed(value)) {
            startActivity(Intent(_mActivity, CreditAuthActivity::class.java))
        }else{
            this.toOrderOrCredit()
        }
    }

    /**
     * Routes by the fields last set by updateAppConfigData or onActivityResult. Example:
     * authStatus AUTH_SUCCESS with loanStatus LOAN_WAITING2 opens ReviewprogressActivity with step
     * 2 and loanStatus as extras. AUTH_PROCESSING1 with LOAN_CHECKING opens it with step 0. Any
     * status not listed does nothing.
     */
    private fun toOrderOrCredit(){
        when(authStatus){
            UserStatus.AUTH_FAILED -> {

            }
            UserStatus.UNAUTHED ->{
                startActivity(Intent(_mActivity, CreditAuthActivity::class.java))
            }
            UserStatus.AUTH_PROCESSING1, UserStatus.AUTH_PROCESSING2, UserStatus.AUTH_PROCESSING3, UserStatus.AUTH_SUCCESS ->{

                when(loanStatus){
                    UserStatus.LOAN_REQUEST ->{
                        // Request code 2001 is not checked in onActivityResult; the permission
                        // outcome is handled only through the callback below. A denial leaves the
                        // screen as it is.
                        AndPermission.with(this).requestCode(2001)
                                .permission(Permission.LOCATION)
                                .callback(object : PermissionListener {
                                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                                        // Location is started before the loan request, so the
                                        // request goes out while a location fix may still be
                                        // pending.
                                        LocationUtil.startLoacation(context!!.applicationContext, null)
                                        presenter.loanInfo()
                                    }

                                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                                    }

                                }).start()
                    }
                    UserStatus.LOAN_CHECKING ->{
                        startActivity(Intent(_mActivity, ReviewprogressActivity::class.java).putExtra("step", 0))
                    }
                    UserStatus.LOAN_ONE_TO_ONE ->{
                        startActivity(Intent(_mActivity, ReviewprogressActivity::class.java).putExtra("step", 1))
                    }
                    UserStatus.LOAN_WAITING, UserStatus.LOAN_WAITING2 ->{
                        startActivity(Intent(_mActivity, ReviewprogressActivity::class.java).putExtra("step", 2).putExtra("loanStatus", loanStatus))
                    }
                    UserStatus.LOAN_SUCCESS ->{
                        // With lendStatus 40, a toast is shown instead of the progress screen.
                        // This matches updateLoanStatus, which shows the apply label rather than
                        // the progress label for that value.
                        when(lendStatus){
                            40 ->{
                                ToastUtil.textToast(_mActivity, "您的设备正在回收中，请勿重复提交", Toast.LENGTH_SHORT, Gravity.CENTER)
                            }else ->{
                                startActivity(Intent(_mActivity, ReviewprogressActivity::class.java).putExtra("step", 2).putExtra("loanStatus", loanStatus))
                            }
                        }
                    }
                    UserStatus.LOAN_CHECK_FAILED ->{

                    }
                    UserStatus.LOAN_USER_REFUSED ->{

                    }
                }
            }
        }
    }

    /**
     * AUTH_FAILED replaces the button with the result panel and fills in authProgress. Every other
     * listed auth status leaves the choice to updateLoanStatus. An unlisted value changes no
     * views, so they keep whatever they showed before.
     */
    private fun updateAuthStatus(){
        when(this.authStatus){
            UserStatus.AUTH_FAILED -> {
                this.view!!.findViewById<Button>(R.id.btEvaluate).visibility = View.GONE
                this.view!!.findViewById<RelativeLayout>(R.id.evaluatingResultView).visibility = View.VISIBLE
                val authProgress = this.appConfigData!!.authProgress
                if(authProgress!= null){
                    if(!TextUtils.isEmpty(authProgress.checkMsg)){
                        this.view!!.findViewById<TextView>(R.id.tvCheckMsg).text = authProgress.checkMsg
                    }
                    if (authProgress.nextAuthTime!=null){
                        // nextAuthTime is read as epoch milliseconds. It is formatted as
                        // yyyy/MM/dd in the device's default time zone, and the suffix text is
                        // appended. If checkMsg is empty or the time is null, those views keep
                        // their earlier text.
                        val date = Date(authProgress.nextAuthTime!!)
                        this.view!!.findViewById<TextView>(R.id.tvNextDate).text = SimpleDateFormat("yyyy/MM/dd").format(date) + "可再次申请"
                    }
                }
            }
            UserStatus.UNAUTHED,UserStatus.AUTH_PROCESSING1,UserStatus.AUTH_PROCESSING2,UserStatus.AUTH_PROCESSING3 ->{
                this.updateLoanStatus()
            }
            UserStatus.AUTH_SUCCESS ->{
                this.updateLoanStatus()
            }
        }
    }

    /**
     * Refused or failed loans show the result panel with loanRecord's message and next date, in
     * the same way as the AUTH_FAILED branch. LOAN_REQUEST shows the apply label. The in-progress
     * statuses show the progress label. Any other value changes nothing.
     */
    private fun updateLoanStatus(){
        when(this.loanStatus){
            UserStatus.LOAN_USER_REFUSED, UserStatus.LOAN_CHECK_FAILED ->{
                this.view!!.findViewById<Button>(R.id.btEvaluate).visibility = View.GONE
                this.view!!.findViewById<RelativeLayout>(R.id.evaluatingResultView).visibility = View.VISIBLE
                val loanRecord = this.appConfigData!!.loanRecord
                if(loanRecord!= null){
                    if(!TextUtils.isEmpty(loanRecord.checkMsg)){
                        this.view!!.findViewById<TextView>(R.id.tvCheckMsg).text = loanRecord.checkMsg
                    }
                    if (loanRecord.nextLoanTime!=null){
                        val date = Date(loanRecord.nextLoanTime!!)
                        this.view!!.findViewById<TextView>(R.id.tvNextDate).text = SimpleDateFormat("yyyy/MM/dd").format(date) + "可再次申请"
                    }
                }
            }
            UserStatus.LOAN_REQUEST ->{
                this.view!!.findViewById<Button>(R.id.btEvaluate).visibility = View.VISIBLE
                this.view!!.findViewById<RelativeLayout>(R.id.evaluatingResultView).visibility = View.GONE

                this.view!!.findViewById<Button>(R.id.btEvaluate).text = "立即评估, 闪电结款"
            }
            UserStatus.LOAN_CHECKING,UserStatus.LOAN_ONE_TO_ONE,UserStatus.LOAN_WAITING, UserStatus.LOAN_WAITING2,UserStatus.LOAN_SUCCESS->{
                this.view!!.findViewById<Button>(R.id.btEvaluate).visibility = View.VISIBLE
                this.view!!.findViewById<RelativeLayout>(R.id.evaluatingResultView).visibility = View.GONE

                this.view!!.findViewById<Button>(R.id.btEvaluate).text = "查看评估进度"

                // lendStatus 40 overrides the progress label with the apply label, even though the
                // loan status is still in progress.
                if(this.lendStatus == 40){
                    this.view!!.findViewById<Button>(R.id.btEvaluate).text =  "立即评估, 闪电结款"
                }
            }
        }
    }

    /**
     * Stores the config and copies its statuses, replacing null values with the field defaults.
     * Only isSupportDevice == 1 enables the button with the green background and returns early
     * after updateAuthStatus. Null or any other value disables it and falls through to the final
     * updateAuthStatus, so a disabled button can still show the progress label. Example:
     * isSupportDevice 0 with LOAN_CHECKING gives a visible, disabled, black button labelled for
     * progress.
     */
    fun updateAppConfigData(appConfigData: AppConfigData?){
        this.appConfigData = appConfigData
        if(appConfigData!= null){
            this.authStatus = appConfigData.authStatus?:UserStatus.UNAUTHED
            this.loanStatus = appConfigData.loanStatus?:UserStatus.LOAN_REQUEST
            this.lendStatus = appConfigData.lendStatus?:0
            if(appConfigData.isSupportDevice!= null){
                val isSupportDevice = appConfigData.isSupportDevice!!
                if(isSupportDevice == 1){
                    this.view!!.findViewById<Button>(R.id.btEvaluate).isEnabled = true
                    this.view!!.findViewById<Button>(R.id.btEvaluate).setBackgroundResource(R.drawable.green2e7d32_r20)

                    updateAuthStatus()
                    return
                }
            }

            this.view!!.findViewById<Button>(R.id.btEvaluate).isEnabled = false
            this.view!!.findViewById<Button>(R.id.btEvaluate).setBackgroundResource(R.drawable.black012_r20)
        }else{
            // No config counts as a new user with no loan, as the property defaults do, so no
            // status left from an earlier config reaches the branches that read the config.
            this.authStatus = UserStatus.UNAUTHED
            this.loanStatus = UserStatus.LOAN_REQUEST
            this.lendStatus = 0
            this.view!!.findViewById<Button>(R.id.btEvaluate).isEnabled = false
            this.view!!.findViewById<Button>(R.id.btEvaluate).setBackgroundResource(R.drawable.black012_r20)
        }

        // Runs even when appConfigData is null; the statuses are then the defaults, so the
        // branches that read the config are not reached.
        updateAuthStatus()
    }

    /**
     * The result of ConfirmOrderActivity comes back to onActivityResult under REQUEST_FOR_APPLY,
     * with LoanInfo passed as the "loanInfo" extra.
     */
    fun onGetLoanInfo(data: LoanInfo) {
        startActivityForResult(Intent(context, ConfirmOrderActivity::class.java).putExtra("loanInfo", data), REQUEST_FOR_APPLY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK from the confirm screen counts. The status is set locally as
        // LOAN_CHECKING without rereading the stored config, so the next tap opens review progress
        // at step 0, as long as authStatus is one of the processing or success values.
        if (requestCode == REQUEST_FOR_APPLY && resultCode == Activity.RESULT_OK) {
            loanStatus = UserStatus.LOAN_CHECKING
            this.updateLoanStatus()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

}
