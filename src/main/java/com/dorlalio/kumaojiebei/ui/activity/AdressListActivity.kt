/*
 * Lists the contacts handed in as a JSON string in the "adressList" intent extra. initViews gives
 * the RecyclerView a vertical LinearLayoutManager. loadData parses the extra with Gson into a
 * List<Contact>, binds an AdressListAdapter to the RecyclerView and adds a centered header
 * TextView. The header reports either the contact count or that none were uploaded. onResume and
 * onPause report the page to Umeng analytics.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.DensityUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.Contact
import com.dorlalio.kumaojiebei.ui.adapter.AdressListAdapter

/*
 * 通讯录
 */


class AdressListActivity : RecycleBaseActivity<BasePresenter<*>>() {

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_adress_list
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.arrow_back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "通讯录"
    }

    override fun initViews() {
        super.initViews()
        val rvAdressList = findViewById<RecyclerView>(R.id.rvAdressList)
        rvAdressList.layoutManager = (LinearLayoutManager(this))
    }


    override fun loadData() {
        super.loadData()

        val strAddressList = intent.getStringExtra("adressList")
        var adressList: List<Contact>? = null
        if (strAddressList != null) {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the List<Contact> element type at runtime; a
            // plain class literal would give Gson no element type.
            adressList = gson.fromJson<List<Contact>>(strAddressList, object : TypeToken<List<Contact>>() {}.type)
        }

        // Even with a null list the adapter is created and bound, so the header below is still
        // added.
        val adapter = AdressListAdapter(adressList)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvAdressList))
        val textView = TextView(this)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        val padding = DensityUtil.dip2px(this, 16f)
        textView.setPadding(0, padding, 0, padding)
        // adressList is null only when the extra is absent or parses to null; an empty array takes
        // the else branch, and three contacts give "已上传通讯录号码共3个".
        if (adressList == null) {
            textView.text = "您还没有上传通讯录"
        } else {
            textView.text = "已上传通讯录号码共" + adressList.size + "个"
        }
        adapter.addHeaderView(textView)
    }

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
