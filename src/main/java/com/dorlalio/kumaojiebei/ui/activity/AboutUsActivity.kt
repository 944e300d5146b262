/*
 * Shows an about screen with a back-arrow toolbar, a version line, and QQ group, WeChat group and
 * service phone texts. The three contact texts are parsed from a UserConfig JSON string stored
 * through SPUtils under SPConstants.USERCONFIG. Each text falls back to a placeholder when the
 * string or its field is absent. Page visibility is reported to Umeng analytics in onResume and
 * onPause.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ApkInfoUtil
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserConfig

/*
 * 关于我们
 */



class AboutUsActivity : RecycleBaseActivity<BasePresenter<*>>() {
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    private var strEmail: String? = null

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_about_us
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "关于我们"
    }

    override fun initViews() {
        super.initViews()
        var tvVersion = findViewById<TextView>(R.id.tv_version)
        // Shows the result of ApkInfoUtil.getAPPVersionCode after a "V " prefix, so a returned 12
        // reads "V 12".
        tvVersion.text = "V " + ApkInfoUtil.getAPPVersionCode(this)
        var userConfigJson = SPUtils.getString(this, SPConstants.USERCONFIG, null)
        // isNullOrEmpty covers both the null default used when the key is absent and a stored
        // empty string, sending either to the all-placeholder branch.
        if (!userConfigJson.isNullOrEmpty()) {
            // Gson throws JsonSyntaxException if the stored string is not valid JSON.
            var userConfig = Gson().fromJson(userConfigJson, UserConfig::class.java)
            val tv_qqGroup = findViewById<TextView>(R.id.tv_qqGroup)
            // The elvis fallbacks work per field: a config with only qqGroup set shows that value
            // and placeholders for the other two.
            tv_qqGroup.text = userConfig.qqGroup?:"尽请期待"
            val tv_weixinGroup = findViewById<TextView>(R.id.tv_weixinGroup)
            tv_weixinGroup.text = userConfig.weixinGroup?:"尽请期待"
            val tv_serverCall = findViewById<TextView>(R.id.tv_serverCall)
            tv_serverCall.text = userConfig.serviceCall?:"尽请期待"
        }else{
            val tv_qqGroup = findViewById<TextView>(R.id.tv_qqGroup)
            tv_qqGroup.text = "尽请期待"
            val tv_weixinGroup = findViewById<TextView>(R.id.tv_weixinGroup)
            tv_weixinGroup.text = "尽请期待"
            val tv_serverCall = findViewById<TextView>(R.id.tv_serverCall)
            tv_serverCall.text = "尽请期待"
        }
    }


    override fun loadData() {
        super.loadData()
    }

    override fun setListeners() {
        super.setListeners()
        val tv_email = findViewById<TextView>(R.id.tvEmail)
        ClickUtils.setNoFastClickListener(tv_email, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
            }
        })
    }


    /**
     * Each onPageStart here is paired with onPageEnd in onPause, both keyed by the runtime simple
     * class name, so a subclass would report under its own name.
     */
    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        //友盟统计
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
