/*
 * Runs a credit-report screen: it shows whether mobile and identity checks have passed, and lets
 * the user pay for a report through two bottom sheets. Config, banner and bound-card data are
 * loaded through the presenter. They come back through public methods such as reportConfigSuc,
 * updateCards and onGetBannner, none of which this class calls itself. Those methods fill the URL,
 * amount and card fields that the pay sheet reads later. Paying runs in order: toPay, then
 * getSmsCode and beginPayReport, then beginPayReportSuc opens the code sheet, then payReport, and
 * payReportSucc finally opens the report screen.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.design.widget.BottomSheetDialog
import android.support.v4.util.ArrayMap
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.creditquery.CreditQueryMain
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import com.dorlalio.kumaojiebei.ui.activity.WebviewActivity

import java.text.NumberFormat
import java.util.Locale

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreditQueryActivityPresenter::class)
class CreditQueryActivity : RecycleBaseActivity<CreditQueryActivityPresenter>(), ClickUtils.NoFastClickListener, SwipeRefreshLayout.OnRefreshListener {


    lateinit var tvTitle: TextView
    lateinit var ivLeft: ImageView
    /**
     * Built lazily by toPay and reused on each later tap. It is reset to null only by its close
     * icon, so tapping pay keeps the same sheet and its views for next time.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Code-entry sheet with the same lifecycle: it is built on first use and dropped by its close
     * icon or by payReportSucc.
     */
    var bottomSheetDialogCode: BottomSheetDialog? = null
    /**
     * Assigned only when the pay sheet is built. updateCards writes to it only while that sheet is
     * showing, so it is set by then.
     */
    lateinit var tvBankCard: TextView


    /**
     * All three stay empty until reportConfigSuc runs; an empty URL makes the matching tap do
     * nothing.
     */
    private var reportUrl = ""
    private  var referUrl = ""
    private var reportAmount = ""
    /**
     * Request code for the card chooser; onActivityResult matches on it.
     */
    private val GET_BANK_CRAD = 888

    /**
     * Starts at 0, which toPay and the pay button treat as no bound card, just like an empty
     * cardNo.
     */
    private var cardId: Long? = 0
    private var cardName: String? = null
    private var cardNo: String? = null

    override fun getLayoutId(): Int =
        R.layout.activity_credit_query

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft) as ImageView
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener({ view -> onBackPressedSupport() })

        tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.text = "信用查询"
    }

    override fun initViews() {
        super.initViews()
        (findViewById(R.id.srl) as SwipeRefreshLayout).setOnRefreshListener(this)
        (findViewById(R.id.srl) as SwipeRefreshLayout).setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_light)
    }

    override fun initWindow() {
        super.initWindow()
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    /**
     * Fires three independent requests: banner, report config and bound cards.
     */
    override fun loadData() {
        super.loadData()
        presenter.bannerGet()
        presenter.reportConfig()
        presenter.bindedList()
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(findViewById(R.id.bt_credit_checking), this)
        ClickUtils.setNoFastClickListener(findViewById(R.id.querycreditgood), this)
        ClickUtils.setNoFastClickListener(findViewById(R.id.creditqueryhistory), this)
        ClickUtils.setNoFastClickListener(findViewById(R.id.tv_query_agreement), this)
    }

    /**
     * Dispatches the four views registered in setListeners. The report and agreement links only
     * open once their URLs have arrived.
     */
    override fun onNoFastClick(v: View) {
        when (v.id) {
            com.dorlalio.newkumao.R.id.bt_credit_checking -> {
                toPay()
            }
            com.dorlalio.newkumao.R.id.creditqueryhistory -> startActivity(Intent(this, CreditQueryHistoryActivity::class.java))
            com.dorlalio.newkumao.R.id.querycreditgood -> if (reportUrl.isNotEmpty()) startActivity(Intent(this, WebviewActivity::class.java).putExtra("url", reportUrl))
            com.dorlalio.newkumao.R.id.tv_query_agreement -> if (referUrl.isNotEmpty()) startActivity(Intent(this, WebviewActivity::class.java).putExtra("url", referUrl))
        }
    }

    /**
     * Needs reportAmount to hold an integer string, which reportConfigSuc supplies. Before that,
     * the empty string fails toInt.
     */
    private fun toPay() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog!!.setContentView(R.layout.credit_query_dialog_pay)
            bottomSheetDialog!!.setCanceledOnTouchOutside(false)
            bottomSheetDialog!!.setCancelable(false)
            bottomSheetDialog!!.window.findViewById<View>(com.dorlalio.newkumao.R.id.ivClose).setOnClickListener { view ->
                bottomSheetDialog!!.dismiss()
                bottomSheetDialog = null
            }
            val tvPay = bottomSheetDialog!!.window.findViewById<TextView>(R.id.tvPay)
            val tvRepayMoney = bottomSheetDialog!!.window.findViewById<TextView>(R.id.tvRepayMoney)
            tvBankCard = bottomSheetDialog!!.window.findViewById(com.dorlalio.newkumao.R.id.tvBankCard) as TextView
            val tvErrorInfo = bottomSheetDialog!!.window.findViewById<TextView>(R.id.tv_errorInfo)//错误信息

            val currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA)
            // The amount is in fen: for example "1990" becomes 19.9 and is shown as ¥19.90 in the
            // China currency format.
            tvRepayMoney.text = currencyFormat.format((reportAmount.toInt() / 100.0f).toDouble())
            tvErrorInfo.text = "服务名称：信用报考查询(支付完成即可查看)"
            tvErrorInfo.setTextColor(resources.getColor(R.color.black666666))
            // A card counts as bound when its id is non-zero (or null) and its number is
            // non-empty. For example, id 12 with number ending 1234 shows the bank name plus
            // "1234" and locks the row. The initial id of 0 shows the red add-card prompt and
            // keeps the row tappable.
            if ((cardId == null || cardId!!.toInt() != 0) && !cardNo.isNullOrEmpty()) {
                // Takes the last four digits, so cardNo needs at least four characters.
                tvBankCard.text = cardName + cardNo!!.substring(cardNo!!.length - 4)
                tvBankCard.setTextColor(resources.getColor(R.color.black999999))
                tvBankCard.isEnabled = false
            } else {
                tvBankCard.text = "请先添加银行卡"
                tvBankCard.setTextColor(resources.getColor(R.color.red))
                tvBankCard.isEnabled = true
            }
            tvBankCard.setOnClickListener {
                //选择银行卡
                startActivityForResult(Intent(this, BankcardActivity::class.java).putExtra("from", "CreditQueryActivity"), GET_BANK_CRAD)
            }
            // This runs the same bound-card test again at the moment of paying, since the card may
            // have been added after the sheet was built.
            tvPay.setOnClickListener { view ->
                if ((cardId != null && cardId!!.toInt() == 0) || cardNo.isNullOrEmpty()) {
                    //未绑定银行卡
                    tvErrorInfo.text = "请先添加银行卡"
                    tvErrorInfo.setTextColor(resources.getColor(R.color.red))
                    return@setOnClickListener
                }

                // The sheet is only hidden, not nulled, so reopening it shows the same views with
                // any updated card text.
                bottomSheetDialog!!.dismiss()
                getSmsCode()
            }
        }
        bottomSheetDialog?.show()
    }

    /**
     * After a successful return from the card chooser, the card list is fetched again. updateCards
     * then refreshes the open sheet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GET_BANK_CRAD && resultCode == Activity.RESULT_OK) presenter.bindedList()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the report config is reloaded on pull. The 10-second timer stops the spinner in case
     * neither reportConfigSuc nor reportConfigFail has cleared it by then.
     */
    override fun onRefresh() {
        presenter.reportConfig()
        Handler().postDelayed({
            if ((findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing) {
                (findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing = false
            }
        }, 10000)
    }

    /**
     * Builds an ArrayMap holding only cardId and asks the presenter to start the payment, which
     * leads on to the code step.
     */
    fun getSmsCode() {
        val params = ArrayMap<String,Any?>()
        params.put("cardId",cardId)
        presenter.beginPayReport(params as Map<String, Long>)
    }

    /**
     * params must be a non-null ArrayMap, because the pay button casts it back to add the code.
     * The pay listener captures the params passed when the sheet is first built. Later calls made
     * while the sheet still exists only show it again.
     */
    fun showCodeDialog(params: Map<String, Any?>?) {
        if (bottomSheetDialogCode == null) {
            bottomSheetDialogCode = BottomSheetDialog(this, R.style.theme_bottomsheetdialog)
            bottomSheetDialogCode!!.setContentView(R.layout.credit_query_pay_code)
            bottomSheetDialogCode!!.setCanceledOnTouchOutside(false)
            bottomSheetDialogCode!!.setCancelable(false)
            bottomSheetDialogCode!!.window.findViewById<View>(com.dorlalio.newkumao.R.id.ivClose).setOnClickListener { view ->
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            }

            val tvPay = bottomSheetDialogCode!!.window.findViewById<TextView>(R.id.tvPay)
            val etPhoneCode = bottomSheetDialogCode!!.window.findViewById<TextView>(R.id.etPhoneCode)
            val textview_phone = bottomSheetDialogCode!!.window.findViewById<TextView>(R.id.textview_phone)
            val phone = SPUtils.getString(this, SPConstants.PHONE, null)
            // This masks the middle of the saved phone, for example 13812345678 becomes
            // 138****5678. It needs at least three characters.
            if (!phone.isNullOrEmpty()) {
                textview_phone.text = ("请输入" + phone.substring(0, 3) + "****" + phone.takeLast(4) + "收到的验证码")
            } else {
                textview_phone.text = ""
            }
            val tvGetCode = bottomSheetDialogCode!!.window.findViewById<TextView>(com.dorlalio.newkumao.R.id.tvGetCode)
            tvGetCode.setOnClickListener {

            }
            // An empty code only raises a toast. Otherwise the code is added under phoneCode and
            // the full map goes to payReport.
            tvPay.setOnClickListener { view ->
                if (etPhoneCode.text.toString().isEmpty()) {
                    ToastUtil.textToast(this, "请输入验证码", android.widget.Toast.LENGTH_SHORT, android.view.Gravity.CENTER)
                } else {
                    (params as ArrayMap<String, Any?>).put("phoneCode", etPhoneCode.text.toString())
                    presenter.payReport(params as Map<String, Any>)
                }
            }
        }
        bottomSheetDialogCode?.show()

    }

    /**
     * The check button is enabled only when both realStatus and mobileStatus equal 40. A null
     * result, or any other value, disables it.
     */
    private fun updataView(result: CreditQueryMain?) {
        refershState(result)
        if (result != null && result.realStatus == 40 && result.mobileStatus == 40) {
            (findViewById(R.id.bt_credit_checking) as Button).isEnabled = true
            return
        }
        (findViewById(R.id.bt_credit_checking) as Button).isEnabled = false
    }

    /**
     * A null result marks both checks as not verified. For a real result, only the statuses 0 and
     * 40 change the labels, so any other value leaves the previous text and colour as they were.
     */
    private fun refershState(result: CreditQueryMain?) {
        if (result == null) {
            (findViewById(R.id.query_authstate_mob) as TextView).text = "未认证"
            (findViewById(R.id.query_authstate_mob) as TextView).setTextColor(resources.getColor(R.color.black999999))
            (findViewById(R.id.query_authstate_iden) as TextView).text = "未认证"
            (findViewById(R.id.query_authstate_iden) as TextView).setTextColor(resources.getColor(R.color.black999999))
        } else {
            when (result.mobileStatus) {
                0 -> {
                    (findViewById(R.id.query_authstate_mob) as TextView).text = "未认证"
                    (findViewById(R.id.query_authstate_mob) as TextView).setTextColor(resources.getColor(R.color.black999999))
                }
                40 -> {
                    (findViewById(R.id.query_authstate_mob) as TextView).text = "已认证"
                    (findViewById(R.id.query_authstate_mob) as TextView).setTextColor(resources.getColor(R.color.green2e7d32))
                }
            }
            when (result.realStatus) {
                0 -> {
                    (findViewById(R.id.query_authstate_iden) as TextView).text = "未认证"
                    (findViewById(R.id.query_authstate_iden) as TextView).setTextColor(resources.getColor(R.color.black999999))
                }
                40 -> {
                    (findViewById(R.id.query_authstate_iden) as TextView).text = "已认证"
                    (findViewById(R.id.query_authstate_iden) as TextView).setTextColor(resources.getColor(R.color.green2e7d32))
                }
            }
        }
    }

    /**
     * Stops the pull spinner and updates the labels and button. It then stores the links and
     * amount; a null referUrl, reportUrl or reportAmount throws here.
     */
    fun reportConfigSuc(result: CreditQueryMain) {
        if ((findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing) (findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing = false
        updataView(result)
        referUrl = result.referUrl!!
        reportUrl = result.reportUrl!!
        reportAmount = result.reportAmount!!
    }

    /**
     * Treats failure like a null config: both labels read as not verified and the button stays
     * off.
     */
    fun reportConfigFail() {
        if ((findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing) (findViewById(R.id.srl) as SwipeRefreshLayout).isRefreshing = false
        (findViewById(R.id.bt_credit_checking) as Button).isEnabled = false
        updataView(null)
    }

    /**
     * A null list throws NullPointerException, and an empty list changes nothing. Otherwise the
     * first card becomes the payment card.
     */
    fun updateCards(list: List<UploadEntity>?) {
        if (list == null) {
            throw NullPointerException()
        } else if (!list.isEmpty()) {
            cardId = list[0].id
            cardName = list[0].bankName
            cardNo = list[0].bankCardNumber
            // The text is updated only while the pay sheet is visible. A hidden or unbuilt sheet
            // picks up the new card fields the next time toPay builds it.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                tvBankCard.text = cardName + cardNo?.substring(cardNo!!.length - 4)
                tvBankCard.setTextColor(resources.getColor(R.color.black999999))
                tvBankCard.isEnabled = false
            }
        }
    }

    fun updateCardsFail() {}

    fun beginPayReportSuc(data: String?, params: Map<String,Any?>?) {
        showCodeDialog(params)
    }

    /**
     * Closes the code sheet if it is open and logs the creditReportPaySuc analytics event. It then
     * opens the report screen.
     */
    fun payReportSucc(data: String?) {
        if (bottomSheetDialogCode != null && bottomSheetDialogCode!!.isShowing) {
            bottomSheetDialogCode!!.dismiss()
            bottomSheetDialogCode = null
        }
        MobclickAgent.onEvent(this, "creditReportPaySuc")
        startActivity(Intent(this, CreditQueryReportActivity::class.java))
    }

    /**
     * Does nothing when the list is empty or the first item has no image. Otherwise it shows the
     * banner with a circle indicator and depth-page animation, auto-playing every 5 seconds.
     */
    fun onGetBannner(list: List<Banner>) {
        if (list.size == 0 || list[0].imageUrl == null) return
        (findViewById(R.id.banner) as com.youth.banner.Banner).visibility = View.VISIBLE
        val banner = (findViewById(R.id.banner) as com.youth.banner.Banner)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.DepthPage)
                .isAutoPlay(true)
                .setDelayTime(5000)
                .setIndicatorGravity(Gravity.BOTTOM)

        // Images and titles are mapped in the same order, so each slide pairs an item's imageUrl
        // with its own title.
        banner
                .setImages(list.map { it.imageUrl })
                .setBannerTitles(list.map { it.title })
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                        // Banner paths are the imageUrl strings set above; a missing one is null and
                        // leaves the slide empty.
                        ImageLoaderUtil.setImage(context, imageView, ImageUriUtil.getImageUri(path as String?))
                    }
                })
                .setOnBannerListener(object : OnBannerListener{
                    override fun OnBannerClick(position: Int) {

                    }
                })
                .start()
    }
}
