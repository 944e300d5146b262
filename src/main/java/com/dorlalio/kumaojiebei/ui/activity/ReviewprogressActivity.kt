/*
 * Shows a three-step review progress as icons, dividers and status labels, picked by the integer
 * extra "step" that initViews reads once. initToolBar points the back arrow at
 * onBackPressedSupport and sets the title. initViews then sets the step views through the layout's
 * synthetic bindings. The analytics page start in onResume is matched by the page end in onPause.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.UserStatus
import kotlinx.android.synthetic.main.recycle_activity_review_process.*

/**
 * 审核进度
 * 按 step 显示三步流程的状态
 */
class ReviewprogressActivity : RecycleBaseActivity<BasePresenter<*>>() {

    private var loanStatus = 0
    // ivLeft and tvTitle are lateinit and bound in initToolBar, so reading them before that call
    // throws UninitializedPropertyAccessException.
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_review_process
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "审核进度"
    }

    override fun initViews() {
        super.initViews()
        // A missing "step" extra reads as 0, the first step. Any value other than 0, 1 or 2
        // matches no branch and leaves the views as the layout defines them.
        when (intent.getIntExtra("step", 0)) {
            0 -> {
                // Step 0: only the first icon is active. Its label shows the green in-progress
                // text, the two later labels show the grey waiting text, and both dividers stay
                // inactive.
                ivProcess1.setImageResource(R.drawable.process_01_active)
                ivProcess2.setImageResource(R.drawable.process_02_inactive)
                ivProcess3.setImageResource(R.drawable.process_03_inactive)
                tvProcessing1.visibility = View.VISIBLE
                tvProcessing1.text = "进行中"
                tvProcessing1.setTextColor(ContextCompat.getColor(this, R.color.green2e7d32))
                tvProcessing2.visibility = View.VISIBLE
                tvProcessing2.text = "等待"
                tvProcessing2.setTextColor(ContextCompat.getColor(this, R.color.black038))
                tvProcessing3.visibility = View.VISIBLE
                tvProcessing3.text = "等待"
                tvProcessing3.setTextColor(ContextCompat.getColor(this, R.color.black038))
                ivDevider1.setImageResource(R.drawable.process_dots_inactive)
                ivDevider2.setImageResource(R.drawable.process_dots_inactive)

            }
            // Step 1: the first label is hidden because that step is done, the second label
            // becomes the green in-progress one, and the first divider turns active.
            1 -> {
                ivProcess1.setImageResource(R.drawable.process_01_active)
                ivProcess2.setImageResource(R.drawable.process_02_active)
                ivProcess3.setImageResource(R.drawable.process_03_inactive)
                tvProcessing1.visibility = View.GONE
                tvProcessing2.visibility = View.VISIBLE
                tvProcessing2.text = "进行中"
                tvProcessing2.setTextColor(ContextCompat.getColor(this, R.color.green2e7d32))
                tvProcessing3.visibility = View.VISIBLE
                tvProcessing3.text = "等待"
                tvProcessing3.setTextColor(ContextCompat.getColor(this, R.color.black038))
                ivDevider1.setImageResource(R.drawable.process_dots_active)
                ivDevider2.setImageResource(R.drawable.process_dots_inactive)
            }
            // Step 2: all three icons and both dividers are active, and only the third label stays
            // visible, in green. Its text is chosen below.
            2 -> {
                ivProcess1.setImageResource(R.drawable.process_01_active)
                ivProcess2.setImageResource(R.drawable.process_02_active)
                ivProcess3.setImageResource(R.drawable.process_03_active)
                tvProcessing1.visibility = View.GONE
                tvProcessing2.visibility = View.GONE
                tvProcessing3.visibility = View.VISIBLE
                tvProcessing3.setTextColor(ContextCompat.getColor(this, R.color.green2e7d32))
                ivDevider1.setImageResource(R.drawable.process_dots_active)
                ivDevider2.setImageResource(R.drawable.process_dots_active)
                // The third label depends on a second extra, "loanStatus". A missing extra reads
                // as 0, which gives the finance-review text.
                if (UserStatus.LOAN_SUCCESS == intent.getIntExtra("loanStatus", 0))
                    tvProcessing3.text = "进行中"//放款
                else
                    tvProcessing3.text = "财务审核中"//审核
            }
        }
    }

    // The page name is the class's simple name, "ReviewprogressActivity". onPageStart here and
    // onPageEnd in onPause must use the same name so the analytics page is closed.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this::class.java.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
        MobclickAgent.onPause(this)
    }
}
