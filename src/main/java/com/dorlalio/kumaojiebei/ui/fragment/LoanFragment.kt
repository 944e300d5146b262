/*
 * Drives the loan home screen: it shows either an apply panel with the largest amount or a panel
 * for an existing loan with its repayment details, and sends the user to the next screen based on
 * stored status codes. Loading, un-hiding and login or apply events send requests through the
 * presenter. The public methods that take results store the auth, recheck and loan statuses, the
 * current order and the first bank card, and then switch views. Repaying runs in order: a pay
 * sheet, getSmsCode, doPaySuccNew opening a code sheet with a countdown, presenter.payRepay with
 * the entered code, and payRepaySucc reloading the config.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.entity.eventbus.LoginEvent
import com.dorlalio.common.utils.ApkInfoUtil
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.common.widget.ConfirmDialog
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivity
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.LastVersion
import com.dorlalio.kumaojiebei.entity.RecordInfo
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.entity.order.OrderBean
import com.dorlalio.kumaojiebei.eventbus.LOanEvent
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity
import com.dorlalio.kumaojiebei.ui.activity.WebviewActivity
import com.dorlalio.kumaojiebei.ui.presenter.LoanFragmentPresenter
import com.dorlalio.kumaojiebei.utils.LocationUtil
import com.dorlalio.kumaojiebei.utils.UserUtil

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.recycle_fragment_loan.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Names the presenter class that the nucleus factory builds for the inherited presenter property
 * used throughout this fragment.
 */
@RequiresPresenter(value = LoanFragmentPresenter::class)
class LoanFragment : RecycleBaseFragment<LoanFragmentPresenter>(), ClickUtils.NoFastClickListener {
    /**
     * Set only by getCurrentOrderSucc. The repay guards, the renewal extra and getSmsCode read it,
     * and getSmsCode unwraps its id with !!, so an order must be loaded before the pay sheet's
     * button is used.
     */
    private var currentOrder: OrderBean? = null
    /**
     * Built lazily on the first repay tap, and reset to null when its close or pay button is used.
     * Its amount and card text are written only when it is built, so resetting it makes the next
     * tap show the current order and card.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Code-entry sheet made by showCodeDialog. It is reset to null by its close icon or by
     * payRepaySucc, so the next showCodeDialog call builds it again.
     */
    var bottomSheetDialogCode: BottomSheetDialog? = null
    /**
     * Name and number of the first card from updateCards. The repay tap returns early unless both
     * are non-empty.
     */
    private var cardName: String? = null
    private var cardNo: String? = null

    /**
     * Defaults that hold until a config arrives. updateAppConfigData falls back to the same
     * defaults when the config leaves a field null.
     */
    private var loanStatus: Int = UserStatus.LOAN_REQUEST
    private var authStatus: Int = UserStatus.UNAUTHED
    private var recheckStatus: Int = 0
    private var lendStatus: Int = 0
    private var repayStatus: Int = 0
    /**
     * Apply amounts turned into whole-unit strings, rebuilt from the cached user config or the
     * config's loan record.
     */
    private val strings = ArrayList<String>()
    /**
     * Starts at 0, and the repay tap returns early while it still converts to 0. updateCards
     * replaces it with the first card's id.
     */
    private var cardId: Long? = 0
    /**
     * Last config passed to updateAppConfigData. The failure branches of updateAuthStatus,
     * updateRecheckStatus and updateLoanStatus read it with !!.
     */
    private var appConfigData: AppConfigData? = null

    override fun getLayoutId(): Int {
        return R.layout.recycle_fragment_loan
    }


    override fun initInject() {
        super.initInject()
        // Runs after the base injection so the component fills the presenter's dependencies before
        // loadData issues any request.
        fragmentComponent.inject(presenter)
    }

    override fun loadFragment() {
        super.loadFragment()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Chooses the starting panel from stored data before any network result arrives.
        updateLoginState()

    }

    /**
     * Does not request the app config itself. initViews has already done that through
     * updateLoginState when a phone number is stored.
     */
    override fun loadData() {
        super.loadData()
        presenter.lastVersion()
        presenter.bannerGet()
        presenter.getLendRecordInfo()
        getNotifi()
    }

    /**
     * Sends taps on the loan, repay, renewal and notification views to onNoFastClick.
     */
    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(btLoan, this)
        ClickUtils.setNoFastClickListener(btRepay, this)
        ClickUtils.setNoFastClickListener(bt_xuqi, this)
        ClickUtils.setNoFastClickListener(ib_notify, this)

    }

    override fun onNoFastClick(v: View) {
        // Matches the tapped view by identity against the synthetic view properties.
        when (v) {
            btLoan -> {
                if (UserUtil.isLogin(_mActivity.applicationContext)) {
                    toOrderOrCredit()
                } else {
                    startActivity(android.content.Intent(_mActivity, LoginActivity::class.java))
                }
            }
            btRepay -> {
                // The repay sheet opens only when a card id is set, the card name and number are
                // present, and the order has a non-zero amount and a non-zero id. Any failed check
                // ends the tap silently.
                if (cardId?.toInt() == 0) {
                    return
                }
                if (cardName.isNullOrEmpty() || cardNo.isNullOrEmpty()) {
                    return
                }
                if (currentOrder?.needRepayAmount == 0) {
                    return
                }
                if (currentOrder?.id == 0) {
                    return
                }


                // Reused while non-null, so repeated taps show the same sheet until one of its
                // buttons clears it.
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = BottomSheetDialog(_mActivity)
                    bottomSheetDialog!!.setContentView(R.layout.loan_dialog_pay)
                    // Neither an outside touch nor back closes it. Only the close icon and the pay
                    // button dismiss it, and both reset the field.
                    bottomSheetDialog!!.setCanceledOnTouchOutside(false)
                    bottomSheetDialog!!.setCancelable(false)
                    val window = bottomSheetDialog!!.window
                    val ivClose = window!!.findViewById<ImageView>(com.dorlalio.newkumao.R.id.ivClose)

                    ivClose.setOnClickListener({
                        bottomSheetDialog!!.dismiss()
                        bottomSheetDialog = null
                    })
                    val tvPay = window.findViewById<TextView>(R.id.tvPay)

                    val tvRepayMoney = window.findViewById<TextView>(R.id.tvRepayMoney)

                    val tvBankCard = window.findViewById<TextView>(com.dorlalio.newkumao.R.id.tvBankCard)

                    val nf = java.text.DecimalFormat.getCurrencyInstance(Locale.CHINA)

                    // Amounts are in hundredths. A needRepayAmount of 12345 is divided by 100.0f
                    // to 123.45 and then formatted as a Locale.CHINA currency string.
                    tvRepayMoney.text = nf.format((currentOrder?.needRepayAmount!!) / 100.0f)
                    // Shows the card name followed by only the last four digits. A number ending
                    // in 5678 appears as the name followed by 5678.
                    tvBankCard.text = cardName + (cardNo?.substring(cardNo?.length!! - 4))

                    tvBankCard.setOnClickListener {
                    }
                    // Closes this sheet before the request, because the code sheet from
                    // showCodeDialog takes its place.
                    tvPay.setOnClickListener({
                        bottomSheetDialog!!.dismiss()
                        bottomSheetDialog = null

                        getSmsCode()
                    })
                }
                bottomSheetDialog?.show()
            }
            ib_notify -> {
                if (UserUtil.isLogin(_mActivity.applicationContext)) {
                    startActivity(android.content.Intent(_mActivity, MessageActivity::class.java))
                } else {
                    startActivity(android.content.Intent(_mActivity, LoginActivity::class.java))
                }
            }
            bt_xuqi -> {
                if (UserUtil.isLogin(_mActivity.applicationContext)) {
                    // Passes the loaded order's id to the renewal screen under the key orderId.
                    startActivity(android.content.Intent(_mActivity, RenewalActivity::class.java).putExtra("orderId", currentOrder?.id))
                } else {
                    startActivity(android.content.Intent(_mActivity, LoginActivity::class.java))
                }
            }
        }
    }

    /**
     * Walks three status layers in order: auth, then recheck, then loan. Each layer may open a
     * screen and stop. Example: AUTH_SUCCESS, RECHECK_SUCCESS and LOAN_REQUEST pass the first two
     * layers and lead to the location permission request. On a grant, ConfirmOrderActivity opens.
     * AUTH_FAILED opens the progress screen at step 2. Auth values that have no branch, such as
     * AUTH_PROCESSING1, make the tap do nothing.
     */
    private fun toOrderOrCredit() {

        when (authStatus) {
            UserStatus.AUTH_FAILED -> {
                val intent = Intent(_mActivity, AuditingProgressActivity::class.java)
                intent.putExtra("step", 2)
                startActivity(intent)
                return
            }
            UserStatus.UNAUTHED -> {
                startActivity(Intent(_mActivity, CreditAuthActivity::class.java))
                return
            }
            UserStatus.AUTH_PROCESSING3 -> {
                val intent = Intent(_mActivity, AuditingProgressActivity::class.java)
                intent.putExtra("step", 0)
                startActivity(intent)
                return
            }
            UserStatus.AUTH_SUCCESS -> {

            }
            else -> {
                return
            }
        }
        // Only reached with AUTH_SUCCESS. RECHECK_UNAUTH opens progress step 1, RECHECK_FAIL does
        // nothing, and the two remaining cases depend on loanStatus.
        when (recheckStatus) {
            UserStatus.RECHECK_UNAUTH -> {
                val intent = Intent(_mActivity, AuditingProgressActivity::class.java)
                intent.putExtra("step", 1)
                startActivity(intent)
                return
            }
            UserStatus.RECHECK_FAIL -> {
            }
            UserStatus.RECHECK_PEOCESS -> {
                when (loanStatus) {
                    UserStatus.LOAN_REQUEST -> {
                        // Location must be granted before order confirmation. On a grant, location
                        // tracking starts with a null listener and then the confirm screen opens.
                        // A denial leaves the user on this screen.
                        AndPermission.with(this)
                            .requestCode(2001)
                            .permission(
                                Permission.LOCATION)
                            .callback(object : PermissionListener {
                                override fun onSucceed(requestCode: Int, grantPermissions: List<String?>) {
                                    LocationUtil.startLoacation(context!!.applicationContext, null)
                                    startActivity(android.content.Intent(_mActivity, ConfirmOrderActivity::class.java))
                                }

                                override fun onFailed(requestCode: Int, deniedPermissions: List<String?>) {

                                }
                            })
                            .start()
                    }
                    else -> {
                        // While the recheck is processing, every loan status except LOAN_REQUEST
                        // goes to progress step 4.
                        val intent = Intent(_mActivity, AuditingProgressActivity::class.java)
                        intent.putExtra("step", 4)
                        startActivity(intent)
                        return
                    }
                }
            }
            UserStatus.RECHECK_SUCCESS -> {
                when (loanStatus) {
                    UserStatus.LOAN_REQUEST -> {
                        AndPermission.with(this)
                            .requestCode(2001)
                            .permission(
                                Permission.LOCATION)
                            .callback(object : PermissionListener {
                                override fun onSucceed(requestCode: Int, grantPermissions: List<String?>) {
                                    LocationUtil.startLoacation(context!!.applicationContext, null)
                                    startActivity(android.content.Intent(
                                        _mActivity,
                                        ConfirmOrderActivity::class.java))
                                }

                                override fun onFailed(requestCode: Int, deniedPermissions: List<String?>) {

                                }
                            })
                            .start()
                    }
                    // These three statuses share progress step 4. Success, check-failed, refused
                    // and any status not listed, such as LOAN_WAITING, do nothing on tap.
                    UserStatus.LOAN_WAITING2, UserStatus.LOAN_CHECKING, UserStatus.LOAN_ONE_TO_ONE -> {
                        val intent = Intent(_mActivity, AuditingProgressActivity::class.java)
                        intent.putExtra("step", 4)
                        startActivity(intent)
                    }
                    UserStatus.LOAN_SUCCESS -> {
                    }
                    UserStatus.LOAN_CHECK_FAILED -> {
                    }
                    UserStatus.LOAN_USER_REFUSED -> {
                    }
                }
            }
        }
    }

    /**
     * Showing the fragment again repeats the loadData requests, and fetches the config when the
     * user is logged in. Hiding it clears both panels, so the next config result decides which one
     * comes back.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter.lastVersion()
            getNotifi()
            presenter.bannerGet()
            presenter.getLendRecordInfo()

            if (UserUtil.isLogin(_mActivity.applicationContext)) {
                presenter.appConfigData()
            } else {
                ll_loan_normal.visibility = (View.VISIBLE)
            }
        } else {
            ll_loan_normal.visibility = (View.GONE)
            ll_loan_exist.visibility = (View.GONE)
        }
    }

    /**
     * MAIN thread mode lets the handler touch views. After a login, banners, records and config
     * are all reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(event: LoginEvent) {
        presenter.bannerGet()
        presenter.getLendRecordInfo()
        presenter.appConfigData()
    }

    /**
     * Handles the apply event the same way as a login, so statuses and panels match the new loan
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveApplyEvent(event: LOanEvent) {
        presenter.bannerGet()
        presenter.getLendRecordInfo()
        presenter.appConfigData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so event delivery spans the fragment's
        // whole life and not only its view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters only when registered, so the bus is never asked to drop a subscriber it does
        // not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * A missing stored phone number is treated as logged out. The apply panel is then filled from
     * the cached user config JSON, with no request. With a number stored, the config request
     * decides the panel. The notification dot is hidden either way until getNotifi reports.
     */
    fun updateLoginState() {
        notifi_tag.visibility = View.GONE
        if (TextUtils.isEmpty(SPUtils.getString(_mActivity, SPConstants.PHONE, null))) {
            ll_loan_normal.visibility = (View.VISIBLE)
            ll_loan_exist.visibility = (View.GONE)
            SPUtils.getString(_mActivity, SPConstants.USERCONFIG, null)?.apply {
                if (!TextUtils.isEmpty(this)) {
                    val userConfig = Gson().fromJson(this, UserConfig::class.java)
                    var list = userConfig.applyAmounts
                    strings.clear()
                    if (list != null && list.isNotEmpty()) {
                        for (i in 0 until list.size) {
                            // Integer division by 100. A stored 500000 becomes "5000", and any
                            // remainder below 100 is dropped.
                            strings.add((list.get(i) / 100L).toString())

                        }
                    }
                    if (!userConfig.maxApplyAmount.isNullOrEmpty()) {
                        tv_loan_money_normal.text = userConfig.maxApplyAmount
                    }
                }
            }
        } else {
            presenter.appConfigData()
        }


    }

    /**
     * A null config leaves the previous statuses in place but still runs updateAuthStatus. Only
     * LOAN_SUCCESS selects the existing-loan panel; every other loan status shows the apply panel,
     * with amounts from the config's loan record.
     */
    fun updateAppConfigData(appConfigData: AppConfigData?) {
        this.appConfigData = appConfigData
        appConfigData?.apply {

            // Inside apply, the plain this refers to the config, so each fragment field is written
            // through this@LoanFragment. Null config fields fall back to the same defaults as the
            // declarations.
            this@LoanFragment.authStatus = this.authStatus ?: UserStatus.UNAUTHED
            this@LoanFragment.loanStatus = this.loanStatus ?: UserStatus.LOAN_REQUEST
            this@LoanFragment.lendStatus = this.lendStatus ?: 0
            this@LoanFragment.recheckStatus = this.recheckStatus ?: 0
            this@LoanFragment.repayStatus = this.repayStatus ?: 0


            //显示借款的类型
            if (this@LoanFragment.loanStatus == UserStatus.LOAN_SUCCESS) {
                //展示已有的还款订单
                ll_loan_normal.visibility = (View.GONE)
                ll_loan_exist.visibility = (View.VISIBLE)
                // Issued only in this state. The repay guards need both currentOrder and the card
                // fields, which getCurrentOrderSucc and updateCards set.
                presenter.getCurrentOrder()
                presenter.bindedList()
            } else {
                ll_loan_normal.visibility = (View.VISIBLE)
                ll_loan_exist.visibility = (View.GONE)

                val size = loanRecord?.applyAmounts?.size
                strings.clear()

                if (size != null && size > 0) {
                    for (i in 0 until size) {
                        // Converts each amount from hundredths, so 300000 becomes "3000". A null
                        // element becomes the text "null", because the safe call yields null
                        // before toString.
                        strings.add((loanRecord?.applyAmounts?.get(i)?.div(100L)).toString())
                    }
                }
                if (!loanRecord?.maxApplyAmount.isNullOrEmpty()) {
                    tv_loan_money_normal.text = loanRecord?.maxApplyAmount
                }


            }
        }


        updateAuthStatus()

    }

    /**
     * A failure message, with the date when applying is allowed again, replaces the loan button.
     * This happens only when the relevant record has a non-empty checkMsg and a non-null next
     * time. AUTH_FAILED reads authProgress, and the five listed in-progress or success states hand
     * over to updateRecheckStatus. Any other auth value keeps the button shown.
     */
    private fun updateAuthStatus() {
        // A failure shown for an earlier config is cleared first; the branches below show it
        // again while it still holds.
        tv_loanfail.visibility = View.GONE
        btLoan.visibility = View.VISIBLE
        //如果是认证失败需要特殊处理
        if (authStatus == UserStatus.AUTH_FAILED) {
            appConfigData!!.authProgress?.let {
                if (!TextUtils.isEmpty(it.checkMsg)) {
                    if (it.nextAuthTime != null) {
                        // The next time is taken as epoch milliseconds and formatted as
                        // year/month/day in the device's default time zone. A fixed suffix follows
                        // the date on the second line.
                        val next = Date(it.nextAuthTime!!)

                        tv_loanfail.visibility = (View.VISIBLE)
                        btLoan.visibility = (View.GONE)
                        tv_loanfail.text = it.checkMsg + "\n" + java.text.SimpleDateFormat("yyyy/MM/dd").format(next) + "可再次申请"
                    }
                }


            }

        } else if (authStatus == UserStatus.UNAUTHED
            || authStatus == UserStatus.AUTH_PROCESSING1
            || authStatus == UserStatus.AUTH_PROCESSING2
            || authStatus == UserStatus.AUTH_PROCESSING3
            || authStatus == UserStatus.AUTH_SUCCESS) {
            updateRecheckStatus()
        }




    }

    /**
     * RECHECK_FAIL builds the same message from loanRecord and nextLoanTime. The other three known
     * recheck values pass on to updateLoanStatus, and any unknown value changes nothing.
     */
    private fun updateRecheckStatus() {
        when (recheckStatus) {
            UserStatus.RECHECK_FAIL -> {
                appConfigData!!.loanRecord?.let {
                    if (!TextUtils.isEmpty(it.checkMsg)) {
                        if (it.nextLoanTime != null) {
                            val next = Date(it.nextLoanTime!!)

                            tv_loanfail.visibility = (View.VISIBLE)
                            btLoan.visibility = (View.GONE)
                            tv_loanfail.text = it.checkMsg + "\n" + java.text.SimpleDateFormat("yyyy/MM/dd").format(next) + "可再次申请"
                        }
                    }

                }

            }
            UserStatus.RECHECK_SUCCESS, UserStatus.RECHECK_PEOCESS, UserStatus.RECHECK_UNAUTH -> {
                updateLoanStatus()
            }
        }


    }

    private fun updateLoanStatus() {
        // Both the refused and the check-failed loan statuses hide the loan button behind the loan
        // record's message, under the same non-empty and non-null conditions as the other failure
        // branches.
        if (loanStatus == UserStatus.LOAN_USER_REFUSED || loanStatus == UserStatus.LOAN_CHECK_FAILED) {
            appConfigData!!.loanRecord?.let {
                if (!TextUtils.isEmpty(it.checkMsg)) {
                    if (it.nextLoanTime != null) {
                        val next = Date(it.nextLoanTime!!)
                        tv_loanfail.visibility = (View.VISIBLE)
                        btLoan.visibility = (View.GONE)
                        tv_loanfail.text = it.checkMsg + "\n" + java.text.SimpleDateFormat("yyyy/MM/dd").format(next) + "可再次申请"
                    }
                }

            }

        }
        when (loanStatus) {
            UserStatus.LOAN_REQUEST -> {
            }
            UserStatus.LOAN_CHECKING -> {
            }
            UserStatus.LOAN_WAITING -> {
            }
            UserStatus.LOAN_ONE_TO_ONE -> {
            }
            UserStatus.LOAN_SUCCESS -> {
            }
            UserStatus.LOAN_CHECK_FAILED -> {

            }
            UserStatus.LOAN_WAITING2 -> {
            }
            UserStatus.LOAN_USER_REFUSED -> {

            }
            else -> {
            }
        }


    }

    /**
     * Only the first item's image URL is checked, and an empty or imageless first item leaves the
     * banner as it was. Otherwise the banner cycles the image URLs with their titles, plays
     * automatically every 3000 ms and uses a circle indicator at the bottom.
     */
    fun onGetBannner(list: List<Banner>) {
        if (list.isEmpty() || list[0].imageUrl == null) {
            return
        } else {
            banner.visibility = View.VISIBLE
        }
        banner
            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            .setBannerAnimation(Transformer.DepthPage)
            .isAutoPlay(true)
            .setDelayTime(3000)
            .setIndicatorGravity(Gravity.BOTTOM)
            .setImages(list.map { it.imageUrl })
            .setBannerTitles(list.map { it.title })
            .setViewPagerIsScroll(true)
            .setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                    // Banner paths are the image URL strings set just above; a missing one is null
                    // and leaves the slide empty.
                    ImageLoaderUtil.setImage(context, imageView, ImageUriUtil.getImageUri(path as String?))
                }
            })
            .setOnBannerListener(object : OnBannerListener {
                // The position indexes the same list that supplied the images. URLs with the
                // special scheme prefix open the credit query screen, but only for logged-in
                // users. Other non-empty URLs open the web view. Both paths log a webview
                // analytics event that carries the link.
                override fun OnBannerClick(position: Int) {
                    val url: String? = list[position].jumpUrl
                    if (!url.isNullOrEmpty()) {
                        if (url.startsWith("report://notify")) {
                            if (UserUtil.isLogin(_mActivity.applicationContext)) {
                                val map = ArrayMap<String, String>()
                                map.put("link", url)
                                MobclickAgent.onEvent(_mActivity, "webview", map)
                                startActivity(android.content.Intent(_mActivity, CreditQueryActivity::class.java))
                            } else {
                                startActivity(android.content.Intent(_mActivity, LoginActivity::class.java))
                            }
                        } else {
                            // A zero-delay timer emits on an Rx scheduler thread, and observeOn
                            // brings it back to the main thread. The web view therefore starts on
                            // a later main-thread pass, not inside the click callback.
                            Observable.timer(0, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(aLong: Long) {
                                        val map = ArrayMap<String, String>()
                                        map.put("link", url)
                                        MobclickAgent.onEvent(_mActivity, "webview", map)
                                        startActivity(android.content.Intent(_mActivity, WebviewActivity::class.java).putExtra("url", url))
                                    }
                                })

                        }
                    }
                }
            })
            .start()


    }

    /**
     * Enables repaying, then shows the amount due converted from hundredths: 50000 is shown as
     * 500.00 in Locale.CHINA currency form. The due date and message are shown as given, and the
     * renewal button appears only when supportExtend is true.
     */
    fun getCurrentOrderSucc(data: OrderBean) {
        this.currentOrder = data
        btRepay.isEnabled = true
        val nf = java.text.DecimalFormat.getCurrencyInstance(Locale.CHINA)


        tv_loan_money.text = nf.format((data.needRepayAmount) / 100.0f)


        tv_loan_date.text = data.needRepayDate
        tv_loan_days.text = data.repayMsg

        if (data.supportExtend) {
            bt_xuqi.visibility = (View.VISIBLE)
        } else {
            bt_xuqi.visibility = (View.GONE)
        }
    }

    /**
     * Disables repaying but keeps any previously loaded order in currentOrder.
     */
    fun getCurrentOrderFail(message: String?) {
        btRepay.isEnabled = false
    }

    /**
     * An empty list keeps the flipper's old views. Otherwise the views are replaced with at most
     * 20 records in list order: 35 records give 20 views, and 8 give 8.
     */
    fun onGetLendRecordInfo(list: List<RecordInfo>) {
        if (list.size < 1) {
            return
        } else {
            filpper.removeAllViews()
            var recordCount = 20
            if (list.size <= recordCount) {
                recordCount = list.size
            }

            for (i in 0 until recordCount) {
                val customView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_custom, null)
                val tv_notifi = customView.findViewById<TextView>(R.id.tv_notifi)
                tv_notifi.text = list[i].msg
                filpper?.addView(customView)
            }
        }

    }

    /**
     * Shows the update dialog, and MListener wires its buttons to the given version info.
     */
    fun showUpdataVersionDialog(response: LastVersion?) {
        val builder = ConfirmDialog(_mActivity, R.layout.updata_version_dialog,
            MListener(response))
        builder.show()
    }


    /**
     * Declared without inner, so it holds no reference to the fragment. It reaches the app only
     * through the passed activity and BaseApplication.instance.
     */
    class MListener(var response: LastVersion?) : ConfirmDialog.OnListener {

        override fun setView(context: Activity, view: View, confirmDialog: ConfirmDialog) {
            val confirm = view.findViewById<TextView>(R.id.confirm)
            val cancel = view.findViewById<TextView>(R.id.cancel)
            val tvContent = view.findViewById<TextView>(R.id.title1)
            tvContent.text = if (response?.appContent != null) response?.appContent else ""
            // With updateType 2 the cancel button is disabled, so the dialog can only be left
            // through confirm.
            if (response != null && response?.updateType == 2) {
                cancel.isEnabled = false
            }
            confirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirmDialog.dismiss()

                    val intent = Intent()
                    // Opens the download address with ACTION_VIEW, so any app that handles the URL
                    // can take it. A fixed address is used when the response has none.
                    val downloadUrl = if (response?.downloadUrl != null) response?.downloadUrl else "http://www.baidu.com"
                    intent.data = Uri.parse(downloadUrl)
                    intent.action = Intent.ACTION_VIEW
                    context.startActivity(intent)
                }
            })
            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    confirmDialog.dismiss()
                    // Stores the offered version as the ignored one, which lastVersionSuc compares
                    // against. A fixed string is stored when the response has no version.
                    SPUtils.saveString(BaseApplication.instance, SPConstants.APPVERSION, if (response?.appVersion != null) response?.appVersion
                    else "99")
                }

            })
        }
    }

    /**
     * The installed version code is compared with the response's appVersion parsed as an integer,
     * and a local code of 0 skips the check. Example: local 12 and remote "13" show the dialog
     * when updateType is 2. For other update types the dialog appears only if the stored ignored
     * version is not "13".
     */
    fun lastVersionSuc(response: LastVersion?) {
        val localVersion = ApkInfoUtil.getAPPVersion(_mActivity)
        val ignoreVersion = SPUtils.getString(BaseApplication.instance, SPConstants.APPVERSION, "")

        if (localVersion != 0 && localVersion < response?.appVersion!!.toInt()) {
            if (response.updateType == 2) {
                showUpdataVersionDialog(response)
            } else {
                if (!ignoreVersion.equals(response.appVersion)) {
                    showUpdataVersionDialog(response)
                }

            }
        }
    }

    /**
     * Only the first card is kept. An empty list keeps the previous card, and a null list is
     * unwrapped with !!.
     */
    fun updateCards(list: List<UploadEntity>?) {
        if (list!!.isEmpty()) {
            return
        }
        this.cardId = list[0].id
        this.cardName = list[0].bankName
        this.cardNo = list[0].bankCardNumber
    }

    fun updateCardsFail() {

    }

    fun doPaySucc(data: String?) {
    }

    /**
     * Closes the code sheet only when it is showing, reports success with a toast and an applypay
     * analytics event, and reloads the config so the panels show the new loan status.
     */
    fun payRepaySucc(data: String?) {
        bottomSheetDialogCode?.apply {
            if (this.isShowing) {
                dismiss()
                bottomSheetDialogCode = null
            }
        }
        ToastUtil.textToast(_mActivity, "还款成功", Toast.LENGTH_SHORT, Gravity.CENTER)
        MobclickAgent.onEvent(_mActivity, "applypay")
        presenter.appConfigData()
    }

    /**
     * Built once and reused while non-null. The prompt hides the middle of the stored phone
     * number: an 11-digit number keeps its first three and last four digits around four asterisks.
     */
    fun showCodeDialog(params: Map<String, Any>?) {
        if (bottomSheetDialogCode == null) {
            bottomSheetDialogCode = BottomSheetDialog(_mActivity)
            bottomSheetDialogCode!!.setContentView(R.layout.loan_dialog_pay_code)
            bottomSheetDialogCode!!.setCanceledOnTouchOutside(false)
            bottomSheetDialogCode!!.setCancelable(false)
            val window = bottomSheetDialogCode!!.window
            val ivClose = window!!.findViewById<ImageView>(com.dorlalio.newkumao.R.id.ivClose)
            ivClose.setOnClickListener({
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            })
            val tvPay = window.findViewById<TextView>(R.id.tvPay)
            val etPhoneCode = window.findViewById<TextView>(R.id.etPhoneCode)
            val tvPhone = window.findViewById<TextView>(R.id.textview_phone)
            var phone = SPUtils.getString(_mActivity, SPConstants.PHONE, null)

            if (!phone.isNullOrEmpty()) {
                tvPhone.text = "请输入" + phone.substring(0, 3) + "****" + phone.takeLast(4) + "收到的验证码"

            } else {
                tvPhone.text = ""
            }
            // Assigned only here, so countDown works only after a code sheet has been built at
            // least once.
            tvGetCode = window.findViewById<TextView>(com.dorlalio.newkumao.R.id.tvGetCode)
            // Requests a new code for the same card and order through getSmsCode.
            tvGetCode.setOnClickListener({
                getSmsCode()
            })
            // An empty code only shows a toast. Otherwise the code is added under phoneCode to the
            // params captured when the sheet was first built, and those params go to payRepay. A
            // reused sheet keeps that first params object.
            tvPay.setOnClickListener({
                if (etPhoneCode.text.toString().isEmpty()) {
                    ToastUtil.textToast(requireActivity(), "请输入验证码", Toast.LENGTH_SHORT, Gravity.CENTER)
                } else {
                    (params as ArrayMap<String, Any>).put("phoneCode", etPhoneCode.text.toString())
                    presenter.payRepay(params)
                }
            })
        }
        bottomSheetDialogCode?.show()
    }

    lateinit var tvGetCode: TextView
    fun countDown(value: Long) {

        // The value 60 marks the end of the countdown and re-enables resending. Any other value
        // disables it and shows the seconds left; e.g. a value of 15 shows 45 after the label.
        if (value == 60L) {
            tvGetCode.isEnabled = true
            tvGetCode.text = "重新获取"
            tvGetCode.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimaryDark)
            )
        } else {
            tvGetCode.isEnabled = false
            tvGetCode.setTextColor(ContextCompat.getColor(_mActivity, R.color.black038))
            tvGetCode.text = "重新获取${60 - value}"
        }

    }

    /**
     * If no code sheet is showing, one is built and shown first, and the countdown starts only
     * when it really is showing. An already open sheet, as after a resend, just restarts the
     * countdown.
     */
    fun doPaySuccNew(data: String?, params: Map<String, Any>?) {

        if (bottomSheetDialogCode == null || !bottomSheetDialogCode!!.isShowing) {
            showCodeDialog(params)
            if (bottomSheetDialogCode != null && bottomSheetDialogCode!!.isShowing) {
                presenter.countDown()
            }
        } else {
            presenter.countDown()
        }

    }

    /**
     * Sends the stored card id and the current order's id as Long values. The order must be
     * loaded, because its id is unwrapped with !!.
     */
    fun getSmsCode() {
        val params = ArrayMap<String, Long?>()
        params.put("cardId", cardId)
        params.put("id", currentOrder?.id!!.toLong())
        presenter.beginPromptRepay(params as Map<String, Long>)
    }


    /**
     * 0 shows the unread dot and 1 hides it. Null or any other value leaves the dot as it is.
     */
    fun getNoticeReadTagSuc(tag: Int?) {
        if (tag == 0) {
            notifi_tag.visibility = View.VISIBLE
        } else if (tag == 1) {
            notifi_tag.visibility = View.GONE
        }
    }

    fun getNotifi() {
        // A stored id of 0, which is also the default when none is saved, is treated as no user.
        // The dot is then hidden locally and no request is made.
        val id = SPUtils.getLong(requireContext(), SPConstants.USERID, 0)
        if (id == 0L) {
            getNoticeReadTagSuc(1)
        } else {
            val params = ArrayMap<String, String>()
            params.put("userId", id.toString())
            presenter.getNoticeReadTag(params)
        }
    }


}
