/*
 * Builds a bottom-sheet dialog for entering a verification code sent to a masked phone number. The
 * Builder inflates the layout in its constructor, keeps the code field and the request view, and
 * routes close and request taps through its own onClick. Its setters chain and look views up
 * through the dialog window, so they need that window to exist. Tapping the request view starts a
 * sixty-second countdown that disables the view and restores it when the countdown ends. The
 * confirm view dismisses the dialog before passing the trimmed input to the listener.
 */
package com.dorlalio.kumaojiebei.widget.smscodebottomsheet

import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R

import javax.inject.Inject

class SmsCodeBottomSheet : BottomSheetDialog {

    /**
     * Constructors are private, so instances come from Builder, which uses the Context-only form.
     */
    private constructor(context: Context) : super(context)

    private constructor(context: Context, theme: Int) : super(context, theme)

    private constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * 短信验证码输入弹窗
     */
    class Builder constructor(private val context: Context) :  View.OnClickListener {
        @Inject
        lateinit var requestManager: IRequestManager
        // 60000 ms ticking every 1000 ms gives sixty one-second updates.
        private val COUNT_DOWN_TIME = 60000
        private val COUNT_DOWN_INTERVAL = 1000
        private val smsCodeBottomSheet: SmsCodeBottomSheet = SmsCodeBottomSheet(context)
        private var etSmsCode: EditText? = null
        private var tvGetSmsCode: TextView? = null

        // Set once in init; setters dereference it with !!, so they need a non-null window.
        private val window: Window?

        private var smsType:String?=null

        private var timer: CountDownTimer? = null


         init {
             // The content must be set before views are looked up, since findViewById searches the
             // inflated layout.
             smsCodeBottomSheet.setContentView(View.inflate(context, R.layout.recycle_dialog_sms_code, null))
            window = smsCodeBottomSheet.window
            if (window != null) {
                etSmsCode = window.findViewById<EditText>(R.id.etSmsCode)
                tvGetSmsCode = window.findViewById<TextView>(R.id.tvGetSmsCode)
                // The Builder handles both the request and close taps; see onClick.
                tvGetSmsCode!!.setOnClickListener(this)
                window.findViewById<View>(com.dorlalio.newkumao.R.id.ivClose).setOnClickListener(this)
            }
        }
        fun setOnNextClickListener(listener: OnNextClickListener): Builder {
            // Dismisses first, then passes the code with surrounding whitespace removed.
            window!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
                smsCodeBottomSheet.dismiss()
                listener.onNextClick(etSmsCode!!.text.toString().trim())
            }
            return this
        }

        fun setSmsCodeType(type:String): Builder {
            this.smsType=type
            return this
        }
        fun setPhoneNum(phoneNum:String):Builder{
            var newPhoneNum=StringBuilder()
            // An empty number leaves the prompt text as the layout defines it.
            if (!TextUtils.isEmpty(phoneNum)){
              try {
                  // Keeps characters 0–2 and everything from index 7, masking the four between:
                  // 12345678901 becomes 123****8901.
                  newPhoneNum.append(phoneNum.substring(0,3)).append("****").append(phoneNum.substring(7))
              } catch (e: Exception) {
                  newPhoneNum.append(phoneNum)
              }
                window!!.findViewById<TextView>(com.dorlalio.newkumao.R.id.tvPhoneNum).setText("请输入"+newPhoneNum+"收到的验证码")
            }
            return this
        }

        // Returns the one dialog created with this Builder; repeated calls give the same object.
        fun build(): SmsCodeBottomSheet {
            return smsCodeBottomSheet
        }


        override fun onClick(v: View) {
            when (v.id) {
                com.dorlalio.newkumao.R.id.ivClose ->
                    smsCodeBottomSheet.dismiss()
                R.id.tvGetSmsCode ->
                    getSmsCode()
            }
        }
        private fun getSmsCode(){
            //开启倒计时
            tvGetSmsCode!!.isClickable = false
            tvGetSmsCode!!.setTextColor(ContextCompat.getColor(context, R.color.black038))
            // Created on the first request and reused by later ones.
            if (timer == null) {
                //第一种情况，此时的timer对象为空
                timer =
                        object : CountDownTimer(COUNT_DOWN_TIME.toLong(), COUNT_DOWN_INTERVAL.toLong()) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Shows whole seconds by integer division, e.g. 59400 ms displays
                                // 59.
                                tvGetSmsCode!!.text = (millisUntilFinished / 1000).toString() + "秒后可重新获取"
                            }

                            override fun onFinish() {
                                tvGetSmsCode!!.text = "获取验证码"
                                tvGetSmsCode!!.isClickable = true
                                tvGetSmsCode!!.setTextColor(ContextCompat.getColor(context, R.color.blue2979ff))
                            }
                        }

            }
            // Each start runs the full sixty seconds again.
            timer!!.start()
        }
    }


}
