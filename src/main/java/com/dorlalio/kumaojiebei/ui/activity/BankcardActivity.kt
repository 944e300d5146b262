/*
 * Drives a bank card binding screen. It shows the cached user's name and ID number, collects a
 * card number and a reserved phone number, and asks the presenter to start either a new binding
 * or, when an old card ID was passed in, a card change. Presenter results come back through the
 * public callbacks: onGetBankResultNew opens a bottom-sheet SMS code dialog, countDown updates its
 * resend link, and userBankCardBind closes the dialog and leaves the screen. The dialog and its
 * resend label are built lazily, so tvGetCode is set only after showCodeDialog has run. A web
 * authorisation screen and an image upload return separately through onActivityResult.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.ClickUtils.Companion.setNoFastClickListener
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.BankCheckResult
import com.dorlalio.kumaojiebei.entity.Bankcard
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.User
import com.dorlalio.kumaojiebei.ui.adapter.BankcardAdapter
import com.dorlalio.kumaojiebei.ui.presenter.BankcardActivityPresenter
import com.dorlalio.kumaojiebei.utils.ImageUtil
import com.dorlalio.kumaojiebei.utils.OnUploadImgListener
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BankcardActivityPresenter::class)
class BankcardActivity : RecycleBaseActivity<BankcardActivityPresenter>(),
    ClickUtils.NoFastClickListener {
    @Inject
    lateinit var requestManager: IRequestManager
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    /**
     * These two request codes are what onActivityResult uses to tell an image upload (1004) apart
     * from the web authorisation screen (101).
     */
    private val REQUEST_FOR_UPLOAD = 1004
    private val REQUEST_FOR_AUTH = 101
    private var cardId: String? = null
    private var from: String? = null
    /**
     * A value of 0 means no card is being replaced. The intent extra defaults to 0, so a missing
     * extra gives a new binding, and any non-zero ID switches getSmsCode to the card-change
     * request.
     */
    private var oldCardId = 0L
    private var bankname: String? = null
    private var user: User? = null
    @Inject
    lateinit var activity: Activity
    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_bankcard
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        ivLeft.setOnClickListener {
            onBackPressedSupport()
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "银行卡认证"
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        // The presenter is injected from the same component here, so its dependencies are ready
        // before loadData calls into it.
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
    }


    override fun loadData() {
        super.loadData()
        from = intent.getStringExtra("from")
        oldCardId = intent.getLongExtra("oldCardId", 0L)


        // The fresh user arrives later through onGetUser. Meanwhile the JSON cached under
        // USER_INFO fills the name and ID fields at once, and onGetUser then overwrites both the
        // views and the cache.
        presenter.userInfo()

        val userJson = SPUtils.getString(activity, SPConstants.USER_INFO, null)
        if (userJson != null) {
            user = Gson().fromJson(userJson, User::class.java)
        }
        if (user != null) {
            findViewById<TextView>(R.id.tvIdNumber).text = user!!.idCard ?: ""
            findViewById<TextView>(R.id.tvName).text = user!!.name ?: ""
        }
    }


    override fun setListeners() {
        super.setListeners()
        // Clicks on the commit button reach onNoFastClick rather than a plain click listener.
        findViewById<Button>(R.id.btCommit).setNoFastClickListener(this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            com.dorlalio.newkumao.R.id.btCommit -> submit()
        }
    }


    private fun getBankName() {
        val bankNo = findViewById<EditText>(R.id.etBankNo).text.toString()
        if (TextUtils.isEmpty(bankNo)) {
            ToastUtil.textToast(activity, "请输入银行卡号", Toast.LENGTH_SHORT, Gravity.CENTER)
        } else {
            val params = ArrayMap<String, String>()
            params.put("cardNo", bankNo)
            presenter.authGetBankName(params)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK from the authorisation screen moves on: it records the analytics event,
        // opens the progress screen at step 3 and closes this one. Any other result leaves the
        // user here.
        if (requestCode == REQUEST_FOR_AUTH) {
            if (resultCode == RESULT_OK) {
                MobclickAgent.onEvent(this, "bankcard")
                startActivity(
                    Intent(activity, AuditingProgressActivity::class.java).putExtra(
                        "step",
                        3
                    )
                )
                finish()
            }
        } else if (requestCode == REQUEST_FOR_UPLOAD) {
            val imageUtil = ImageUtil.newInstance(requestManager)
            imageUtil.upload(
                activity,
                REQUEST_FOR_UPLOAD,
                requestCode,
                resultCode,
                data,
                object : OnUploadImgListener {
                    override fun uploadSucc(uploadEntity: UploadEntity) {
                        (adapter.data[0] as Bankcard).uploadEntity = uploadEntity
                        adapter.notifyItemChanged(0)
                    }

                    override fun uploadFial(throwable: Throwable) {
                        ToastUtil.textToast(activity, "图片上传失败", Toast.LENGTH_SHORT, Gravity.CENTER)
                    }
                })
        }



        // The super call comes after the local handling, so the base class still receives every
        // result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks run in order: phone number first, then card number. With an empty phone, only the
     * phone toast appears and the card number is never checked. The SMS request is sent only when
     * both fields are non-empty.
     */
    private fun submit() {
        val phone = findViewById<EditText>(R.id.etPhone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.textToast(activity, "请输入预留手机号码", Toast.LENGTH_SHORT, Gravity.CENTER)
        } else {
            val bankNo = findViewById<EditText>(R.id.etBankNo).text.toString()
            if (TextUtils.isEmpty(bankNo)) {
                ToastUtil.textToast(activity, "请输入银行卡号", Toast.LENGTH_SHORT, Gravity.CENTER)
            } else {
                getSmsCode()
            }
        }
    }
   lateinit var adapter: BankcardAdapter
    /**
     * Re-reads both fields on every call, and the dialog's resend link calls it too. For example,
     * oldCardId 0 sends phone and cardNo to beginBindCard, while oldCardId 42 sends phone,
     * oldCardId "42" and newCardNo to changeBankCard.
     */
    fun getSmsCode() {
        val paramsBind = ArrayMap<String, String>()
        paramsBind.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
        if (oldCardId == 0L) {
            cardId = findViewById<EditText>(R.id.etBankNo).text.toString()
            paramsBind.put("cardNo", cardId ?: "")
            presenter.beginBindCard(paramsBind)
        } else {
            paramsBind.put("oldCardId", "" + oldCardId)
            paramsBind.put("newCardNo", findViewById<EditText>(R.id.etBankNo).text.toString())
            presenter.changeBankCard(paramsBind)
        }


    }

    /**
     * The returned URL opens in BankcardAuthActivity, and its outcome comes back under
     * REQUEST_FOR_AUTH.
     */
    fun onGetBankResult(result: BankCheckResult) {
        startActivityForResult(
            Intent(activity, BankcardAuthActivity::class.java).putExtra(
                "url",
                result.url
            ), REQUEST_FOR_AUTH
        )
    }

    fun onGetUser(user: User) {
        this.user = user
        // Saving the user here lets the next loadData fill the fields from the cache before the
        // network reply arrives.
        SPUtils.saveString(activity, SPConstants.USER_INFO, Gson().toJson(user, User::class.java))
        findViewById<TextView>(R.id.tvIdNumber).text = user.idCard ?: ""
        findViewById<TextView>(R.id.tvName).text = user.name ?: ""
    }

    /**
     * Keeps the returned bank name and runs the same validation and SMS request as the commit
     * button.
     */
    fun onGetBankName(bankname: String) {
        this.bankname = bankname
        submit()
    }

    override fun onResume() {
        super.onResume()
        // Page tracking starts here and is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    var bottomSheetDialogCode: BottomSheetDialog? = null
    fun onGetBankResultNew(result: BankCheckResult, paramsBind: Map<String, Any>?) {
        // A second result while the dialog is open, such as after a resend, only restarts the
        // countdown and does not rebuild the dialog.
        if (bottomSheetDialogCode?.isShowing == true) {
            presenter.countDown()
            return
        }
        showCodeDialog(paramsBind)
        // The countdown starts only if the dialog really is showing after showCodeDialog.
        if (bottomSheetDialogCode?.isShowing == true) {
            presenter.countDown()
        }
    }

    lateinit var tvGetCode: TextView
    /**
     * A value of 60 ends the countdown and re-enables the resend link. Below 60 the link is
     * disabled and the label shows the seconds left; for example, value 15 shows "重新获取45".
     */
    fun countDown(value: Long) {
        // Any value below 60 disables the link and shows the seconds left.
        if (value == 60L) {
            tvGetCode.isEnabled = true
            tvGetCode.text = "重新获取"
            tvGetCode.setTextColor(
                ContextCompat.getColor(
                    this@BankcardActivity,
                    R.color.colorPrimaryDark
                )
            )
        } else {
            tvGetCode.isEnabled = false
            tvGetCode.setTextColor(ContextCompat.getColor(this@BankcardActivity, R.color.black038))
            tvGetCode.text = "重新获取" + (60 - value)
        }
    }

    /**
     * Shows the SMS verification code dialog, creating it on first use.
     */
    fun showCodeDialog(paramsBind: Map<String, Any>?) {
        // Setup runs only while the field is null. The close icon, and userBankCardBind when the
        // dialog is showing, set it back to null, so a later call builds a fresh dialog bound to
        // the new paramsBind.
        if (bottomSheetDialogCode == null) {
            bottomSheetDialogCode = BottomSheetDialog(activity)
            bottomSheetDialogCode?.setContentView(R.layout.loan_dialog_pay_code)
            bottomSheetDialogCode?.setCanceledOnTouchOutside(false)
            // With touch-outside and back cancelling turned off, only the close icon or a
            // successful bind can dismiss the dialog.
            bottomSheetDialogCode?.setCancelable(false)
            val window = bottomSheetDialogCode!!.window
            window.findViewById<ImageView>(com.dorlalio.newkumao.R.id.ivClose).setOnClickListener {
                bottomSheetDialogCode!!.dismiss()
                bottomSheetDialogCode = null
            }
            val tvPay = window.findViewById<TextView>(R.id.tvPay)
            val etPhoneCode = window.findViewById<TextView>(R.id.etPhoneCode)
            val tvMsg = window.findViewById<TextView>(R.id.textview_phone)
            val phone = SPUtils.getString(activity, SPConstants.PHONE, null)
            if (!phone.isNullOrEmpty()) {
                // Masks the saved phone number: for example, 13812345678 is shown as 138****5678.
                tvMsg.text = "请输入${phone.substring(0, 3)}****${phone.takeLast(4)}收到的验证码"
            } else {
                tvMsg.text = ""
            }

            // countDown writes to this label, so countDown must not run before this assignment.
            tvGetCode = window.findViewById<TextView>(com.dorlalio.newkumao.R.id.tvGetCode)
            tvGetCode.setOnClickListener {
                getSmsCode()
            }

            // Confirm checks only that a code was typed, then rewrites the presenter's parameter
            // map in place.
            tvPay!!.setOnClickListener {
                val smsCode = etPhoneCode.text.toString()
                if (smsCode.isEmpty()) {
                    ToastUtil.textToast(activity, "请输入验证码", Toast.LENGTH_SHORT, Gravity.CENTER)
                    return@setOnClickListener
                }
                val p = (paramsBind as ArrayMap<String, String>)

                // A new binding stores the number under cardNo and a card change under newCardNo.
                // For example, {phone, oldCardId, newCardNo: "6222…"} yields cardNo "6222…".
                var cardNo = p["cardNo"]
                if (cardNo.isNullOrEmpty()) {
                    cardNo = p["newCardNo"]
                }

                val phone = p["phone"]

                // Clearing the map drops oldCardId and newCardNo, so the bind request carries
                // exactly phoneCode, phone and cardNo.
                p.clear()

                p.put("phoneCode", etPhoneCode.text.toString())
                p.put("phone", phone)
                p.put("cardNo", cardNo)

                presenter.userBankCardBind(p)
            }

        }

        bottomSheetDialogCode?.show()
    }

    fun userBankCardBind(result: BankCheckResult) {
        // Closing and clearing the dialog means a later showCodeDialog starts from scratch.
        if (bottomSheetDialogCode?.isShowing == true) {
            bottomSheetDialogCode?.dismiss()
            bottomSheetDialogCode = null
        }
        ToastUtil.textToast(activity, "绑定成功", Toast.LENGTH_SHORT, Gravity.CENTER)
        // A first binding without a "from" extra continues to order confirmation. With one, or
        // after a card change, RESULT_OK is returned to the caller.
        if (oldCardId == 0L) {
            if (from.isNullOrEmpty()) {
                MobclickAgent.onEvent(this, "bankcard")
                startActivity(Intent(activity, ConfirmOrderActivity::class.java))
            } else {
                setResult(Activity.RESULT_OK, Intent())
            }
        } else setResult(Activity.RESULT_OK, Intent())
        // The screen finishes on every branch, including after it has launched
        // ConfirmOrderActivity.
        finish()
    }
}
