/*
 * Shows a titled screen whose only action, a tap on the query_login view, opens
 * CreditQueryActivity and closes this screen. The base activity drives setup through the
 * overridden hooks (layout id, toolbar, window mode, injection and listeners), and each override
 * calls super first.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreditQueryLoginActivityPresenter::class)
class CreditQueryLoginActivity : RecycleBaseActivity<CreditQueryLoginActivityPresenter>(), ClickUtils.NoFastClickListener {

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView


    override fun getLayoutId(): Int =
        R.layout.activity_credit_query_login

    override fun initToolBar() {
        super.initToolBar()

        // ivLeft and tvTitle are lateinit and are bound only here, so they must not be read before
        // initToolBar runs.
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "信用查询"

    }

    override fun initViews() {
        super.initViews()

    }

    override fun initWindow() {
        super.initWindow()
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initInject() {
        super.initInject()
        // The activity and its presenter both receive member injection from the same
        // activityComponent.
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun loadData() {
        super.loadData()

    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(findViewById<LinearLayout>(R.id.query_login), this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            // This id comes from com.dorlalio.newkumao.R, while the view is found through this
            // module's R; the two must resolve to the same value for the click to match.
            com.dorlalio.newkumao.R.id.query_login -> {
                startActivity(Intent(this, CreditQueryActivity::class.java))
                // finish() removes this screen from the back stack, so Back from the query screen
                // does not return here.
                finish()
            }
        }
    }
}
