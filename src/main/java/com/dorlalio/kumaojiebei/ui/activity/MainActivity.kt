package com.dorlalio.kumaojiebei.ui.activity

import android.support.v4.app.Fragment
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.google.gson.Gson
import com.dorlalio.common.entity.eventbus.LogoutEvent
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.ContactInfo
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.entity.eventbus.InjectEvent
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatingFragment
import com.dorlalio.kumaojiebei.ui.fragment.LoanFragment
import com.dorlalio.kumaojiebei.ui.fragment.MyFragment
import com.dorlalio.kumaojiebei.ui.fragment.OrderFragment
import com.dorlalio.kumaojiebei.ui.fragment.ShopFragment
import com.dorlalio.kumaojiebei.ui.presenter.MainActivityPresenter
import com.dorlalio.kumaojiebei.utils.ContactUtil
import com.dorlalio.kumaojiebei.utils.UserUtil
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * Hosts the tabs. All tab fragments are added at once and switched by show/hide, so each one
 * reloads in onHiddenChanged(false); tab 0 is the evaluate tab.
 */
@RequiresPresenter(MainActivityPresenter::class)
class MainActivity : RecycleBaseActivity<MainActivityPresenter>(), BottomNavigationBar.OnTabSelectedListener {

    @Inject
    lateinit var requestManager: IRequestManager

    lateinit var bottomNavigationBar: BottomNavigationBar

    private val tabs = arrayListOf<Fragment>()
    private var current = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar)
        val config = Gson().fromJson(SPUtils.getString(this, SPConstants.USERCONFIG, null), UserConfig::class.java)
        addTab(EvaluatingFragment(), "评估", android.R.drawable.ic_menu_search)
        addTab(LoanFragment(), "借款", android.R.drawable.ic_menu_agenda)
        // The shop tab is left out only when the config says the mall is not supported.
        if (config?.supportMall != false) addTab(ShopFragment(), "商城", android.R.drawable.ic_menu_gallery)
        addTab(OrderFragment(), "订单", android.R.drawable.ic_menu_my_calendar)
        addTab(MyFragment(), "我的", android.R.drawable.ic_menu_myplaces)
        val ft = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, f ->
            if (!f.isAdded) ft.add(R.id.flContainer, f, f.javaClass.name)
            if (i == 0) ft.show(f) else ft.hide(f)
        }
        ft.commit()
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
        bottomNavigationBar.setTabSelectedListener(this)
        bottomNavigationBar.initialise()
    }

    private fun addTab(fragment: Fragment, title: String, icon: Int) {
        // A fragment restored by the fragment manager is reused instead of adding a second one.
        tabs.add(supportFragmentManager.findFragmentByTag(fragment.javaClass.name) ?: fragment)
        bottomNavigationBar.addItem(BottomNavigationItem(icon, title))
    }

    override fun loadData() {
        super.loadData()
        presenter.bindClient()
    }

    override fun onTabSelected(position: Int) {
        if (position == current) return
        supportFragmentManager.beginTransaction().hide(tabs[current]).show(tabs[position]).commit()
        current = position
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabReselected(position: Int) {
    }

    /**
     * The client id is stored once bindClient succeeds; the other requests follow it so they carry
     * the clientId header. The base class registers this screen with EventBus while it is resumed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInjectEvent(event: InjectEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        presenter.userConfig()
        if (UserUtil.isLogin(this)) presenter.userContactInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        updateLoginState()
    }

    fun updateLoginState() {
        tabs.filter { it.view != null }.forEach {
            if (it is LoanFragment) it.updateLoginState() else if (it is MyFragment) it.updateLoginState()
        }
    }

    fun onGetContactInfo(info: ContactInfo, upload: Boolean) {
        if (upload && info.needUploadContact == true) ContactUtil.upload(this, requestManager) {}
    }
}
