/*
 * Runs the renewal screen for one order. loadData takes orderId from the launching intent and asks
 * the presenter for the renewal details and the bound cards. getRenewalInfoSuc and updateCards
 * store what they receive in the fields that the dialogs read. Pressing bt_xuqi opens a payment
 * sheet, and confirming it calls getSmsCode. extendRepay then opens the code sheet and starts the
 * countdown, and submitting a code calls billExtendRepay. A success callback closes the sheet and
 * finishes the activity, and onDestroy posts a LOanEvent.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.content.Intent
import android.app.Activity
import android.graphics.Rect
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.RenewalInfo
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.eventbus.LOanEvent
import com.dorlalio.kumaojiebei.ui.presenter.RenewalActivityPresenter

import java.text.DecimalFormat
import java.util.Locale

import javax.inject.Inject

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus

@RequiresPresenter(RenewalActivityPresenter::class)
class RenewalActivity : RecycleBaseActivity<RenewalActivityPresenter>(), ClickUtils.NoFastClickListener {
    /**
     * Assigned only when showCodeDialog builds its sheet, so countDown must not run before that or
     * the lateinit access throws.
     */
    lateinit var tvGetCode: TextView
    /**
     * Injected in initInject and used as the context for both sheets, the toasts, the colors and
     * the banner intent.
     */
    @Inject lateinit var activity: Activity
    /**
     * Stays 0 when the launching intent carries no "orderId" extra, and 0 is still sent to the
     * presenter.
     */
    private var orderId = 0
    /**
     * Null until getRenewalInfoSuc runs, and showXuQiDialog does nothing while it is null.
     */
    private var renewalInfo: RenewalInfo? = null
    /**
     * Built lazily and reused; only the close icon sets it back to null, which makes the next open
     * rebuild it with current amounts.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    var bottomSheetDialogCode: BottomSheetDialog? = null
    /**
     * Taken from the first bound card in updateCards; the initial 0 keeps showXuQiDialog closed
     * until a card arrives.
     */
    private var cardId: Long? = 0
    private var cardName: String? = null
    private var cardNo: String? = null
    /**
     * The banner click opens a page only when this is non-empty, so a missing URL makes the banner
     * inert.
     */
    private var jumpUrl: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_renewal
    }

    override fun initWindow() {
        super.initWindow()
    }

    override fun initInject() {
        super.initInject()
        // The presenter is injected from the same component right after the activity.
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
    }

    override fun loadData() {
        super.loadData()
        orderId = intent.getIntExtra("orderId", 0)
        // The request map has the single key "id" holding the order id.
        presenter.getRenewalInfo(mapOf("id" to orderId))
        presenter.bindedList()
    }

    override fun setListeners() {
        ClickUtils.setNoFastClickListener(findViewById<Button>(R.id.bt_xuqi), this)
        ClickUtils.setNoFastClickListener(findViewById<ImageView>(R.id.iv_back), this)
        ClickUtils.setNoFastClickListener(findViewById<LinearLayout>(R.id.ll_banner), this)
    }

    override fun onNoFastClick(v: View) {
        // Each click is matched against a fresh findViewById lookup by equality, in the order
        // button, back, banner.
        if (v == findViewById<Button>(R.id.bt_xuqi)) {
            showXuQiDialog()
        } else if (v == findViewById<ImageView>(R.id.iv_back)) {
            onBackPressedSupport()
        } else if (v == findViewById<LinearLayout>(R.id.ll_banner)) {
            if (!jumpUrl.isNullOrEmpty()) {
                startActivity(
                    Intent(
                        activity,
                        ShopWebviewActivity::class.java
                    ).putExtra("url", jumpUrl).putExtra("name", "")
                )
            }
        }

    }

    private fun showXuQiDialog() {
        // Opens nothing until renewal info and a card with a name and number are present and both
        // extendAmount and id are non-zero.
        if (cardId?.toInt() == 0 || cardName.isNullOrEmpty() || cardNo.isNullOrEmpty() || renewalInfo == null || renewalInfo?.extendAmount == 0L || renewalInfo?.id == 0L
        ) {
            return
        }


        // When the sheet already exists it is only shown again, with the amount and card text from
        // when it was built.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(activity)
            bottomSheetDialog!!.setContentView(R.layout.xuqi_dialog_pay)
            // Outside touches and back presses cannot close it, so ivClose and tvPay are the only
            // ways out.
            bottomSheetDialog!!.setCanceledOnTouchOutside(false)
            bottomSheetDialog!!.setCancelable(false)
            val window = bottomSheetDialog!!.window
            window.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                bottomSheetDialog!!.dismiss()
                bottomSheetDialog = null
            }
            val tvPay = window.findViewById<TextView>(R.id.tvPay)
            val tvRepayMoney = window.findViewById<TextView>(R.id.tvRepayMoney)
            val tvBankCard = window.findViewById<TextView>(R.id.tvBankCard)
            val format = DecimalFormat.getCurrencyInstance(Locale.CHINA)
            // extendAmount is divided by 100 before currency formatting, so 12345 is shown as
            // 123.45 with the China locale's currency sign.
            tvRepayMoney.text = "" + format.format((renewalInfo?.extendAmount)!! / 100.0f)
            val cardNo1 = cardNo
            // Keeps the last four characters, e.g. "6222001234567890" gives "7890"; a number
            // shorter than four characters makes substring throw.
            val lastFour = cardNo1?.substring(cardNo1.length - 4)
            tvBankCard.text = "" + cardName + lastFour
            tvBankCard.setOnClickListener {
            }
            tvPay!!.setOnClickListener {
                // Dismissing without nulling keeps this sheet for reuse; getSmsCode then starts
                // the code request.
                bottomSheetDialog!!.dismiss()
                getSmsCode()
            }
        }
        bottomSheetDialog?.show()
    }

    /**
     * The pay listener captures the params of the call that builds the sheet, and later calls made
     * while the sheet object exists only show it again.
     */
    fun showCodeDialog(params: Map<String, Any>?) {
        if (bottomSheetDialogCode == null) {
            bottomSheetDialogCode = BottomSheetDialog(activity)
            bottomSheetDialogCode!!.setContentView(R.layout.loan_dialog_pay_code)
            bottomSheetDialogCode!!.setCanceledOnTouchOutside(false)
            bottomSheetDialogCode!!.setCancelable(false)
            val window = bottomSheetDialogCode!!.window
            window.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            }
            val tvPay = window.findViewById<TextView>(R.id.tvPay)
            val etPhoneCode = window.findViewById<TextView>(R.id.etPhoneCode)
            val textview_phone = window.findViewById<TextView>(R.id.textview_phone)
            val phone = SPUtils.getString(activity, SPConstants.PHONE, null)
            if (!phone.isNullOrEmpty()) {
                // Masks the stored phone to its first three and last four characters, e.g.
                // "13812345678" becomes "138****5678".
                textview_phone.text = "请输入${phone.substring(0, 3)}****${phone.takeLast(4)}收到的验证码"
            } else {
                textview_phone.text = ""
            }
            tvGetCode = window.findViewById<TextView>(R.id.tvGetCode)
            // Resending goes back through getSmsCode; extendRepay finds this sheet showing and
            // only restarts the countdown.
            tvGetCode.setOnClickListener {
                getSmsCode()
            }

            tvPay!!.setOnClickListener {
                var code = etPhoneCode.text.toString()
                if (code.isEmpty()) {
                    ToastUtil.textToast(activity, "请输入验证码", Toast.LENGTH_SHORT, Gravity.CENTER)


                } else {
                    (params as ArrayMap<String, Any>)["phoneCode"] = etPhoneCode.text.toString()


                    presenter.billExtendRepay(params)
                }
            }
        }
        bottomSheetDialogCode?.show()
    }

    /**
     * 弹窗软键盘跟随工具类
     *
     * @param root        最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private fun controlKeyboardLayout(root: View, scrollToView: View) {
        var firstLocation = 0
        root.getViewTreeObserver().addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    val rect = Rect()
                    //获取root在窗体的可视区域
                    root.getWindowVisibleDisplayFrame(rect)
                    //获取root在窗体的不可视区域高度
                    val rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom
                    Log.e(
                        "aaaaaaaa",
                        " RECT.BOTTOM = " + rect.bottom + " rootInvisibleHeight = " + rootInvisibleHeight
                    )
                    //若 不可视区域高度大于100，则键盘显示
                    if (rootInvisibleHeight > 100) {
                        val location = IntArray(2)
                        //获取scrollToView在窗体的坐标
                        scrollToView.getLocationInWindow(location)
                        if (firstLocation < location[1]) {
                            firstLocation = location[1]
                        }
                        Log.e(
                            "aaaaaaaa",
                            " RECT.BOTTOM = " + rect.bottom + " rootInvisibleHeight = " + rootInvisibleHeight + " location[1] = " + location[1]
                        )
                        //计算root滚动高度，使scrollToView在可见区域的底部
                        val scrollHeight = (firstLocation + scrollToView.getHeight()) - rect.bottom
                        root.scrollTo(0, scrollHeight)
                    } else {
                        //键盘隐藏
                        root.scrollTo(0, 0)
                    }
                }
            }
        )
    }

    /**
     * Builds the request from the first bound card and the renewal id. The !! throws if no renewal
     * info has arrived, which the showXuQiDialog guard keeps from happening on the button path.
     */
    fun getSmsCode() {
        val map = ArrayMap<String, Any?>()
        map["cardId"] = cardId
        map["id"] = renewalInfo?.id!!
        presenter.extendRepay(map as Map<String, Any>)
    }

    /**
     * Called with each tick value from presenter.countDown(); at 60 the wait is over and the
     * button is re-enabled, otherwise it is disabled and shows the seconds left, e.g. value 45
     * gives "重新获取15".
     */
    fun countDown(value: Long) {
        // At 60 the wait is over, and the button takes the dark primary color and loses the
        // seconds suffix.
        if (value == 60L) {
            tvGetCode.setEnabled(true)
            tvGetCode.setText("重新获取")
            tvGetCode.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.colorPrimaryDark
                )
            )
        } else {
            tvGetCode.setEnabled(false)
            tvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.black038))
            tvGetCode.setText("重新获取" + (60 - value))
        }
    }

    /**
     * Both amounts are divided by 100.0 before currency formatting. extendDays gets a day suffix,
     * needRepayDate is shown unchanged, and imgageUrl becomes the banner background.
     */
    fun getRenewalInfoSuc(data: RenewalInfo) {
        renewalInfo = data
        jumpUrl = data.jumpUrl

        val format = DecimalFormat.getCurrencyInstance(Locale.CHINA)
        findViewById<TextView>(R.id.tv_yinghuankuan).setText("${format.format(renewalInfo?.needRepayAmount?.div(100.0))}")
        findViewById<TextView>(R.id.tv_xuqifei).setText("${format.format(renewalInfo?.extendAmount?.div(100.0))}")
        findViewById<TextView>(R.id.tv_xuqiday).setText("${renewalInfo?.extendDays}天")
        findViewById<TextView>(R.id.tv_xuqitime).setText(renewalInfo?.needRepayDate)
        ImageLoaderUtil.setBackground(
            activity,
            findViewById<LinearLayout>(R.id.ll_banner),
            ImageUriUtil.getImageUri(data.imgageUrl)
        )
    }

    /** 已绑银行卡成功 */
    fun updateCards(list: List<UploadEntity>?) {
        // A null list throws at the !!, and an empty one keeps any card stored earlier. Only the
        // first entry is ever used.
        if (list!!.isEmpty()) return
        cardId = list[0].id
        cardName = list[0].bankName
        cardNo = list[0].bankCardNumber

    }

    fun updateCardsFail() {

    }

    // 拿到发送验证码弹窗
    fun extendRepay(data: String?, params: Map<String, Any>?) {
        // A showing sheet means this is a resend, so only the countdown restarts and params is
        // left untouched.
        if (bottomSheetDialogCode != null) {
            if (bottomSheetDialogCode!!.isShowing) {

                presenter.countDown()
                return
            }
        }
        (params as ArrayMap<String, Any?>)["id"] = data

        showCodeDialog(params)
        // Starts the countdown only if show() left the sheet visible.
        if (bottomSheetDialogCode != null) {
            if (bottomSheetDialogCode!!.isShowing) {

                presenter.countDown()
            }
        }
    }

    fun payRepaySucc(data: String?) {

        // Closes and drops the code sheet so nothing from it stays on screen after finish.
        if (bottomSheetDialogCode != null) {
            if (bottomSheetDialogCode!!.isShowing) {
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            }
        }
        ToastUtil.textToast(activity, "续期成功", Toast.LENGTH_SHORT, Gravity.CENTER)

        finish()
    }

    /**
     * Handles a confirmed code the same way as payRepaySucc: the code sheet is closed and dropped,
     * a toast is shown, and the activity finishes.
     */
    fun billExtendRepaySucc(data: String?) {
        if (bottomSheetDialogCode != null) {
            if (bottomSheetDialogCode!!.isShowing) {
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            }
        }
        ToastUtil.textToast(activity, "续期成功", Toast.LENGTH_SHORT, Gravity.CENTER)

        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, whether the activity closes through back or after a successful
        // renewal.
        EventBus.getDefault().post(LOanEvent())
    }


}
