/*
 * Shows one order's details and drives three actions on it: paying the default amount, extending
 * the term for a fee, and cancelling the deal. loadData reads the order id from the intent, asks
 * the presenter for the detail and loads the extend-day options from a cached UserConfig.
 * getOrderDetailSucc then fills the views. Both payment flows pass through getBankList and
 * showPayDialog, and the shared extendAmount field decides which flow the bottom sheet serves:
 * null means default payment, non-null means extension. The public Succ methods and
 * onGetExtendAmount take server results and continue each flow. Payment pages are opened for a
 * result, and onActivityResult reconciles the screen afterwards.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.OrderDetailConstants
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.ExtendAmount
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.entity.order.OrderDetailBean
import com.dorlalio.kumaojiebei.ui.presenter.OrderDetailActivityPresenter
import com.dorlalio.kumaojiebei.widget.OnOrderDetailItemClickListener
import com.dorlalio.kumaojiebei.widget.OrderDetailItem
import java.text.NumberFormat
import java.util.Locale
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(OrderDetailActivityPresenter::class)
class OrderDetailActivity : RecycleBaseActivity<OrderDetailActivityPresenter>(), ClickUtils.NoFastClickListener {
    /**
     * Dispatches by comparing the clicked view with views looked up by id, so each branch matches
     * the same view instance that setListeners registered; any other view falls into the empty
     * else.
     */
    override fun onNoFastClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tvCancelDeal) -> {
                // The cancel dialog is built and wired only on the first click and reused
                // afterwards. show() runs before setContentView so the custom layout replaces the
                // content the dialog installs when shown.
                if (cancelDealDialog == null) {
                    cancelDealDialog = AlertDialog.Builder(this@OrderDetailActivity).create()
                    cancelDealDialog!!.show()
                    val window = cancelDealDialog!!.window
                    if (window != null) {
                        window.setContentView(R.layout.dialog_cancel_deal_order_detail)
                        ClickUtils.setNoFastClickListener(window.findViewById(R.id.tvSure), object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                cancelDealDialog!!.dismiss()
                                // Cancelling uses the order id from the intent, which is 0 if the
                                // extra was never set.
                                presenter.cancelTransaction(intent.getIntExtra(ORDER_ID, 0))
                            }
                        })
                        ClickUtils.setNoFastClickListener(window.findViewById(R.id.tvCancel), object : ClickUtils.NoFastClickListener {
                            override fun onNoFastClick(v: View) {
                                cancelDealDialog!!.dismiss()
                            }
                        })
                    }
                } else {
                    cancelDealDialog!!.show()
                }
            }
            findViewById<TextView>(R.id.tvPayDefaultMoney) -> {
                // Clearing extendAmount puts the pay dialog in default-payment mode; showPayDialog
                // and the tvPay handler both branch on it being null.
                extendAmount = null
                getBankList(null)
            }
            findViewById<TextView>(R.id.tvDeliveryPhone) -> {
                ToastUtil.makeLongToast(this@OrderDetailActivity, "\u5df2\u901a\u77e5\u4e0a\u95e8\u56de\u6536\u4eba\u5458\uff0c\u8bf7\u7b49\u5f85\u7535\u8bdd\u8054\u7cfb\u3002")
            }
            // Both extend buttons share one picker. The early return makes them do nothing when
            // loadData found no extend-day options in the cached config.
            findViewById<TextView>(R.id.tvExtendTime2), findViewById<TextView>(R.id.tvExtendTime) -> {
                if (extendDayList == null || extendDayList!!.isEmpty()) return
                // The picker is built once. Its listener maps the chosen index back into
                // extendDayList, keeps extendDays for the later promptExtend call, and asks the
                // presenter to price the extension.
                if (optionsPickerView == null) {
                    optionsPickerView = OptionsPickerView.Builder(this@OrderDetailActivity, object : OptionsPickerView.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            // For example, with extendDayList [7, 14, 30], picking the second row
                            // gives options1 = 1 and extendDays = 14.
                            extendDays = extendDayList!![options1]
                            presenter.confirmExtendAmount(mapOf("id" to orderId, "extendDays" to extendDays))
                        }
                    })
                            .setTitleText("\u5c55\u671f\u5929\u6570")
                            .setTitleSize(17)
                            .setTitleColor(ContextCompat.getColor(this, R.color.white))
                            .setTitleBgColor(ContextCompat.getColor(this, R.color.brownd2b180))
                            .setBgColor(ContextCompat.getColor(this, R.color.white))
                            .setCancelText("\u53d6\u6d88")
                            .setCancelColor(ContextCompat.getColor(this, R.color.white))
                            .setContentTextSize(15)
                            .setSubmitText("\u786e\u5b9a")
                            .setSubmitColor(ContextCompat.getColor(this, R.color.white))
                            .setSubCalSize(15)
                            .setTextColorCenter(ContextCompat.getColor(this, R.color.black087))
                            .setTextColorOut(ContextCompat.getColor(this, R.color.black054))
                            .setContentTextSize(15)
                            .setLineSpacingMultiplier(2.0f)
                            .setCyclic(false, false, false)
                            .isDialog(false)
                            .setOutSideCancelable(true)
                            .build<String>()
                    optionsPickerView!!.setKeyBackCancelable(true)
                }
                // Options are reset from the current list on every show, so the picker index
                // always lines up with extendDayList.
                optionsPickerView!!.setPicker(extendDayList!!.map { it.toString() })
                optionsPickerView!!.show()
            }
            else -> {
            }
        }
    }

    /**
     * Assigned in initToolBar, so they must not be read before the base class runs it.
     */
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_order_detail
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        // The back arrow goes through onBackPressedSupport so a successful payment still sets
        // RESULT_OK.
        ivLeft.setOnClickListener {
            onBackPressedSupport()
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.setText("\u8ba2\u5355\u8be6\u60c5")
    }

    override fun initViews() {
        super.initViews()
        // Starts in the finished-order look, with both action rows and the date hidden, until
        // getOrderDetailSucc decides what to show.
        showPayDefaultMoneySuccUi();
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(presenter)
    }

    override fun loadData() {
        super.loadData()

        // Stored for the later detail reloads and extension requests; it defaults to 0 when the
        // extra is missing.
        this.orderId = intent.getIntExtra(ORDER_ID, 0);
        presenter.getOrderDetail(intent.getIntExtra(ORDER_ID, 0))

        // When no config JSON is cached, extendDayList stays null and the extend buttons return
        // early.
        val userConfigJson = SPUtils.getString(this@OrderDetailActivity, SPConstants.USERCONFIG, null)
        if (userConfigJson != null) {
            var userConfig = Gson().fromJson(userConfigJson, UserConfig::class.java)
            if (userConfig != null) {
                this.extendDayList = userConfig.extendDays
            }
        }
    }

    /**
     * Created lazily on the first cancel click and kept for reuse.
     */
    private var cancelDealDialog: AlertDialog? = null

    companion object {
        private var ORDER_ID = "orderId"
        private var IS_FINISH = "isFinish"

        /**
         * isFinish defaults to false; the order id travels as an int extra.
         */
        fun start(context: Context, orderId: Int, isFinish: Boolean = false) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra(ORDER_ID, orderId).putExtra(IS_FINISH, isFinish))
        }

        /**
         * Starting through the fragment sends the result to it under requestCode. This activity
         * sets RESULT_OK on back only after a successful payment.
         */
        fun start(context: Context, fragment: Fragment, orderId: Int, requestCode: Int, isFinish: Boolean = false) {
            fragment.startActivityForResult(Intent(context, OrderDetailActivity::class.java).putExtra(ORDER_ID, orderId).putExtra(IS_FINISH, isFinish), requestCode)
        }
    }

    var test = true
    /**
     * The five action views share this activity as a debounced listener. The agreement rows open
     * WebviewActivity with an href read from orderDetailBean at click time, so before the detail
     * loads the url extra is null.
     */
    override fun setListeners() {

        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvCancelDeal), this@OrderDetailActivity)
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvDeliveryPhone), this@OrderDetailActivity)
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvExtendTime), this@OrderDetailActivity)
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvExtendTime2), this@OrderDetailActivity)
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvPayDefaultMoney), this@OrderDetailActivity)

        findViewById<OrderDetailItem>(R.id.odiContract).setOnOrderDetailItemClickListener(object : OnOrderDetailItemClickListener {
            override fun onOrderDetailItemClick() {
                startActivity(Intent(this@OrderDetailActivity, WebviewActivity::class.java).putExtra("url", orderDetailBean?.agreement?.href))
            }
        })
        findViewById<OrderDetailItem>(R.id.odiContractRemove).setOnOrderDetailItemClickListener(object : OnOrderDetailItemClickListener {
            override fun onOrderDetailItemClick() {
                startActivity(Intent(this@OrderDetailActivity, WebviewActivity::class.java).putExtra("url", orderDetailBean?.relieveAgreement?.href))
            }
        })


        findViewById<OrderDetailItem>(R.id.odiWarrant).setOnOrderDetailItemClickListener(object : OnOrderDetailItemClickListener {
            override fun onOrderDetailItemClick() {
                startActivity(Intent(this@OrderDetailActivity, WebviewActivity::class.java).putExtra("url", orderDetailBean?.report?.href))
            }
        })
    }

    private var orderDetailBean: OrderDetailBean? = null
    /**
     * Null data is ignored. Otherwise the bean is kept for the dialogs. A repaid order gets the
     * finished look and loses its bottom bar. For other orders, isBreachOfContract == 1 shows the
     * default-payment row llDefault instead of llNormal.
     */
    fun getOrderDetailSucc(data: OrderDetailBean?) {
        if (data != null) {
            orderDetailBean = data
            if (data.repayStatus == UserStatus.REPAY_SUCCESS) {
                this@OrderDetailActivity.showPayDefaultMoneySuccUi()
                findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
                findViewById<TextView>(R.id.tvConventionTime).visibility = View.GONE
                findViewById<TextView>(R.id.tvTime).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvConventionTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llNormal).visibility = if (data.isBreachOfContract == 1) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.llDefault).visibility = if (data.isBreachOfContract == 1) View.VISIBLE else View.GONE
                // Appending "" to a nullable String turns a null repayMsg into the text "null".
                findViewById<TextView>(R.id.tvDay).text = data.repayMsg + ""
            }

            // Set outside the branch, so tvTime holds the end date even when it is hidden.
            findViewById<TextView>(R.id.tvTime).text = data.lendEndDate

            val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA)
            // Amounts arrive in the smallest currency unit and are divided by 100 before
            // formatting, e.g. 12345 becomes 123.45 with the yuan sign.
            findViewById<TextView>(R.id.tvMoney).text = format.format(data.repayAmount / 100f)
            // Each nullable amount is converted to Int and divided by 100, and a null amount
            // formats as 0. For example, 5000 becomes 50.00 with the yuan sign.
            findViewById<OrderDetailItem>(R.id.odiOverdueAmount).setTvRightText("${format.format(data.overdueAmount?.let { it.toInt() / 100f } ?: 0)}")
            findViewById<OrderDetailItem>(R.id.odiPhoneModel).setTvRightText(data.modelDevice)
            // A null or empty memory or edition shows a fixed placeholder text instead.
            findViewById<OrderDetailItem>(R.id.odiMemory).setTvRightText(if (!TextUtils.isEmpty(data.memory)) data.memory else "\u6682\u65e0")
            findViewById<OrderDetailItem>(R.id.odiEdition).setTvRightText(if (!TextUtils.isEmpty(data.edition)) data.edition else "\u6682\u65e0")
            findViewById<OrderDetailItem>(R.id.odiEarnest).setTvRightText("${format.format(data.earnest?.let { it.toInt() / 100f } ?: 0)}")
            findViewById<OrderDetailItem>(R.id.odiAdvanceCharge).setTvRightText("${format.format(data.advanceCharge?.let { it.toInt() / 100f } ?: 0)}")
            findViewById<OrderDetailItem>(R.id.odiTime).setTvRightText(data.lendEndDate)
            // The removal-contract and warrant rows are only made visible when their agreement
            // exists, and this method never hides them again. Their titles are wrapped in bracket
            // characters only when alt is non-empty.
            if (orderDetailBean?.relieveAgreement != null) {
                findViewById<OrderDetailItem>(R.id.odiContractRemove).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(orderDetailBean?.relieveAgreement?.alt)) {
                    findViewById<OrderDetailItem>(R.id.odiContractRemove).setTvRightText("\u300a${orderDetailBean?.relieveAgreement?.alt}\u300b")
                }
            }
            if (orderDetailBean?.report != null) {
                findViewById<OrderDetailItem>(R.id.odiWarrant).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(orderDetailBean?.report?.alt)) {
                    findViewById<OrderDetailItem>(R.id.odiWarrant).setTvRightText("\u300a${orderDetailBean?.report?.alt}\u300b")
                }
            }
        }
    }

    /**
     * A null or empty list only shows a toast, and no pay dialog opens.
     */
    fun getBankCardListSucc(data: List<UploadEntity>?) {
        if (data != null && !data.isEmpty()) {
            // The default card (else the first card) is picked only when none has been chosen yet,
            // so a card selected from BankCardsActivity is kept across later dialogs.
            if (bankselected == null) bankselected = data.firstOrNull { it.defaultCard == 1 } ?: data[0]
            showPayDialog()
        } else {
            ToastUtil.makeShortToast(this@OrderDetailActivity, "\u8bf7\u5148\u7ed1\u5b9a\u94f6\u884c\u5361")
        }
    }

    /**
     * After a successful cancel, the screen goes straight into the default-payment flow, exactly
     * like tapping tvPayDefaultMoney.
     */
    fun cancelTranscationSucc() {
        extendAmount = null
        getBankList(null);
    }

    /**
     * Null means default payment and non-null means an extension fee. It is set by
     * onGetExtendAmount and cleared by the pay-default click and by cancelTranscationSucc.
     */
    private var extendAmount: ExtendAmount? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Mirrors the id of bankselected and is the card sent with either payment request.
     */
    private var bankCardId: Int = 0
    private var bankselected: UploadEntity? = null
    /**
     * Builds and wires the bottom sheet only once, then on every call refreshes the amount, title
     * and card text from current state, so one sheet serves both flows. It needs bankselected set,
     * and in default mode orderDetailBean with a repayAmount.
     */
    private fun showPayDialog() {
        bankCardId = bankselected!!.id!!.toInt()
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this@OrderDetailActivity)
            bottomSheetDialog!!.setContentView(R.layout.recycle_dialog_order_pay)
            // The sheet cannot be dismissed by touch or back, only through ivClose or tvPay.
            bottomSheetDialog!!.setCanceledOnTouchOutside(false)
            bottomSheetDialog!!.setCancelable(false)
            bottomSheetDialog?.window?.let { window ->
                val ivClose = window.findViewById<ImageView>(com.dorlalio.newkumao.R.id.ivClose)
                ivClose.setOnClickListener {
                    bottomSheetDialog!!.dismiss()
                    // Closing without paying in default mode shows the default-payment row so the
                    // user can open the dialog again.
                    if (extendAmount == null) {
                        findViewById<LinearLayout>(R.id.llNormal).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llDefault).visibility = View.VISIBLE
                    }
                }

                tvPay = window.findViewById(R.id.tvPay)
                tvRepayMoney = window.findViewById(R.id.tvRepayMoney)
                payTitleView = window.findViewById(R.id.payTitleView)
                tvBankCard = window.findViewById(com.dorlalio.newkumao.R.id.tvBankCard)
                tvBankCard!!.setOnClickListener {
                    // The chosen card comes back in onActivityResult under GET_BANK_CRAD.
                    startActivityForResult(Intent(this@OrderDetailActivity, BankCardsActivity::class.java).putExtra("from", "OrderDetailActivity"), GET_BANK_CRAD)
                }
                tvPay!!.setOnClickListener {

                    bottomSheetDialog!!.dismiss()
                    // extendAmount and bankCardId are read when the button is clicked, not when
                    // the sheet is built, so a card picked later is the one charged. An extension
                    // sends the order id, days, priced amount, callback and card id.
                    if (extendAmount == null) {
                        presenter.doPay(OrderDetailConstants.DO_PAY, this@OrderDetailActivity.bankCardId)
                    } else {
                        presenter.promptExtend(mapOf("id" to orderId, "extendDays" to this@OrderDetailActivity.extendDays,
                                "extendAmount" to extendAmount!!.confirmExtendAmount!!, "callBackUrl" to OrderDetailConstants.DO_PAY, "cardId" to this@OrderDetailActivity.bankCardId))
                    }
                }
            }
        }


        val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA)

        if (extendAmount == null) {
            // The shown total and the button label both come from the same cent value divided by
            // 100; only tvRepayMoney uses the currency format, and the button shows the plain
            // number with 元.
            tvRepayMoney!!.setText("" + format.format(orderDetailBean?.repayAmount!!.toInt() / 100f))
            tvPay!!.setText("\u786e\u8ba4\u652f\u4ed8" + orderDetailBean?.repayAmount!!.toInt() / 100f + '\u5143')
            payTitleView!!.setText("\u652f\u4ed8\u8fdd\u7ea6\u91d1")
        } else {
            // For example, a confirmExtendAmount of 2500 is shown as 25.00 with the yuan sign, and
            // the button shows 25.0 with 元.
            tvRepayMoney!!.setText("" + format.format(this@OrderDetailActivity.extendAmount!!.confirmExtendAmount!! / 100f))
            tvPay!!.setText("\u786e\u8ba4\u652f\u4ed8" + this@OrderDetailActivity.extendAmount!!.confirmExtendAmount!! / 100f + '\u5143')
            payTitleView!!.setText("\u652f\u4ed8\u5c55\u671f\u8d39\u7528")
        }

        // Shows the bank name and the last four digits, so a card number ending in 6789 appears as
        // Name(6789).
        tvBankCard!!.setText("" + bankselected!!.bankName + '(' + this@OrderDetailActivity.bankselected!!.bankCardNumber!!.takeLast(4) + ')')

        bottomSheetDialog!!.show()
    }

    private var tvPay: TextView? = null
    private var tvRepayMoney: TextView? = null
    private var tvBankCard: TextView? = null
    private var payTitleView: TextView? = null
    /**
     * These request codes tell the card-pick, default-payment and extension results apart in
     * onActivityResult.
     */
    private val GET_BANK_CRAD = 888
    private val DO_PAY = 999
    private val DO_PROMPT = 666
    /**
     * A picked card updates the selection and the open sheet's text without reopening it. A
     * successful default payment marks paySuccess and shows the finished look; otherwise the
     * detail is reloaded. An extension always reloads the detail and toasts only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GET_BANK_CRAD) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The cast assumes the returned intent carries an UploadEntity under "bankcard".
                val card = data.getSerializableExtra("bankcard") as UploadEntity
                bankselected = card
                bankCardId = card.id!!.toInt()

                tvBankCard!!.setText("" + card.bankName + card.bankCardNumber!!.takeLast(4))
            }
        }
        if (requestCode == DO_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                // onBackPressedSupport reads paySuccess to report the payment to the caller.
                paySuccess = true
                ToastUtil.makeShortToast(this@OrderDetailActivity, "\u652f\u4ed8\u6210\u529f")
                showPayDefaultMoneySuccUi()
            } else {
                presenter.getOrderDetail(orderId)
            }
        }
        if (requestCode == DO_PROMPT) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.makeShortToast(this@OrderDetailActivity, "\u5c55\u671f\u6210\u529f")
            }
            presenter.getOrderDetail(orderId)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Used at startup, for repaid orders and after a successful payment: it hides both action rows
     * and the date, and shows fixed completion text in blue.
     */
    private fun showPayDefaultMoneySuccUi() {
        findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llNormal).visibility = View.GONE
        findViewById<TextView>(R.id.tvConventionTime).visibility = View.GONE
        findViewById<TextView>(R.id.tvTime).visibility = View.GONE
        findViewById<TextView>(R.id.tvDay).text = "\u8ba2\u5355\u5b8c\u6210"
        findViewById<TextView>(R.id.tvDay).setTextColor(ContextCompat.getColor(this, R.color.blue2979ff))
    }

    /**
     * data is the url of the extension payment page; DO_PROMPT routes its result back to
     * onActivityResult.
     */
    fun promptExtendSucc(data: String) {
        startActivityForResult(Intent(this@OrderDetailActivity, PayRepayMoneyActivity::class.java).putExtra("url", data), DO_PROMPT)
    }

    /**
     * Opens the default-payment page from the returned url under DO_PAY, whose result decides
     * between the finished look and a reload.
     */
    fun doPaySucc(data: String?) {
        startActivityForResult(Intent(this@OrderDetailActivity, PayRepayMoneyActivity::class.java).putExtra("url", data), DO_PAY)
    }


    private var paySuccess = false

    /**
     * RESULT_OK is set only after a payment succeeded on this screen, so a caller that started it
     * for a result can refresh.
     */
    override fun onBackPressedSupport() {

        if (paySuccess) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressedSupport()
    }


    private var orderId: Int = 0
    private var extendDays = 0
    private var extendDayList: List<Int>? = null

    /**
     * Stores the priced extension before opening the sheet, so showPayDialog and tvPay take the
     * extension branch.
     */
    fun onGetExtendAmount(data: ExtendAmount) {
        this.extendAmount = data
        getBankList(data)
    }

    private var optionsPickerView: OptionsPickerView<String>? = null
    /**
     * The bound cards are read from a cached JSON list. If none are cached, the flow continues in
     * getBankCardListSucc after the presenter fetch.
     */
    private fun getBankList(data: ExtendAmount?) {

        // use the cached bound cards if present, otherwise load them from the server
        val cardsJson = SPUtils.getString(this@OrderDetailActivity, SPConstants.BINDED_BANKCARDS, null)
        var bankCards: List<UploadEntity>? = null
        if (!TextUtils.isEmpty(cardsJson)) {
            bankCards = Gson().fromJson(cardsJson, object : TypeToken<List<UploadEntity>?>() {
            }.type)
        }
        if (bankCards == null || bankCards.isEmpty()) {
            presenter.getBankCardList()
        } else {
            // Uses the same selection rule as getBankCardListSucc: the default card, else the
            // first, and only when none is selected yet.
            if (bankselected == null) bankselected = bankCards.firstOrNull { it.defaultCard == 1 } ?: bankCards[0]
            showPayDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Analytics page tracking starts here and is paired with the end call in onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
