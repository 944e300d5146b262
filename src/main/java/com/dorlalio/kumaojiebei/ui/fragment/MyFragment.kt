/*
 * Builds the "me" tab, which shows a masked phone number with either a login or a logout button,
 * and routes each menu entry to its screen. Login state is read from the phone number saved in
 * SharedPreferences through SPUtils. initViews registers the fragment on the default EventBus, and
 * LoginEvent and LogoutEvent both re-run updateLoginState so the header follows login changes made
 * anywhere. Click handling goes through ClickUtils.setNoFastClickListener into onNoFastClick, and
 * logout itself is delegated to the injected MyFragmentPresenter.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.sobot.chat.SobotApi
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode
import com.sobot.chat.api.model.Information
import com.dorlalio.common.entity.eventbus.LoginEvent
import com.dorlalio.common.entity.eventbus.LogoutEvent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.ui.activity.AboutUsActivity
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.presenter.MyFragmentPresenter
import com.dorlalio.kumaojiebei.utils.UserUtil
import com.dorlalio.kumaojiebei.widget.CustomItem
import com.afollestad.materialdialogs.MaterialDialog
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(MyFragmentPresenter::class)
class MyFragment : RecycleBaseFragment<MyFragmentPresenter>(), ClickUtils.NoFastClickListener {

    /**
     * Cached result of getUserConfig; it stays null until a stored JSON config is found.
     */
    private var userConfig: UserConfig? = null

    override fun getLayoutId(): Int {
        return R.layout.recycle_layout_me
    }

    override fun initInject() {
        super.initInject()
        // The presenter must already exist when this runs, or the non-null assertion throws.
        fragmentComponent.inject(presenter!!)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Registration comes before the first state refresh so login or logout events posted from
        // now on reach this fragment; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        updateLoginState()
    }

    override fun setListeners() {
        super.setListeners()
        // Each button or item must be present in the layout and the view must exist, since both
        // lookups are force-unwrapped.
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<Button>(R.id.btLogin),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<Button>(R.id.btLogout),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<CustomItem>(R.id.item_info),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<CustomItem>(R.id.item_bankcard),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<CustomItem>(R.id.item_help),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<CustomItem>(R.id.item_custom_service),this)
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<CustomItem>(R.id.item_about_us),this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            R.id.btLogin -> {
                //去登录
                startActivity(Intent(_mActivity,LoginActivity::class.java))
            }
            // The dialog has autoDismiss(false), so each button dismisses it explicitly. Choosing
            // the positive button only calls the presenter, and the header is redrawn only when a
            // LogoutEvent arrives through onReceiveLogoutEvent.
            R.id.btLogout -> {
                //退出登录
                MaterialDialog.Builder(_mActivity)
                        .content("是否退出登录？")
                        .contentColorRes(R.color.black054)
                        .negativeText("取消")
                        .negativeColorRes(R.color.black054)
                        .positiveText("退出")
                        .positiveColorRes(R.color.black087)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(true)
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                            presenter!!.logout()
                        }
                        .build().show()
            }
            R.id.item_info -> {
                //必要信息
                val isLogin = UserUtil.isLogin(_mActivity)
                // The same gate is used by the bank card, help and customer service items:
                // logged-out users are sent to LoginActivity instead.
                if (isLogin) {
                    startActivity(Intent(_mActivity, EssentialInfoActivity::class.java))
                } else {
                    startActivity(Intent(_mActivity, LoginActivity::class.java))
                }
            }
            R.id.item_bankcard -> {
                //银行卡管理
                val isLogin = UserUtil.isLogin(_mActivity)
                if (isLogin) {
                    startActivity(Intent(_mActivity, BankCardsActivity::class.java))
                } else {
                    startActivity(Intent(_mActivity, LoginActivity::class.java))
                }
            }
            R.id.item_help -> {
                //帮助中心
                if (getUserConfig() != null) {
                }
                val isLogin = UserUtil.isLogin(_mActivity)
                if (isLogin) {
                    // When logged in, the help item opens BillsActivity.
                    startActivity(Intent(_mActivity, BillsActivity::class.java))
                } else {
                    startActivity(Intent(_mActivity, LoginActivity::class.java))
                }
            }
            R.id.item_custom_service -> {
                //在线客服
                val isLogin = UserUtil.isLogin(_mActivity)
                if (isLogin) {
                    // Missing preferences fall back to an empty phone and a user id of 0, so uid
                    // becomes "0" in that case.
                    val userPhone = SPUtils.getString(_mActivity, SPConstants.PHONE, "")
                    val userId = SPUtils.getLong(_mActivity, SPConstants.USERID, 0L)
                    val info = Information()
                    info.appkey = "YOUR_SOBOT_APP_KEY"
                    info.uid = userId.toString()
                    info.tel = userPhone
                    // The chat title mode is set before starting the chat so it applies to the
                    // screen that opens.
                    SobotApi.setChatTitleDisplayMode(_mActivity, SobotChatTitleDisplayMode.Default, "")
                    SobotApi.startSobotChat(_mActivity, info)
                } else {
                    startActivity(Intent(_mActivity, LoginActivity::class.java))
                }
            }
            R.id.item_about_us -> {
                //关于我们
                startActivity(Intent(_mActivity, AboutUsActivity::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * 登录成功消息接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(event: LoginEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, which the view changes in
        // updateLoginState need.
        updateLoginState()
    }

    /**
     * 退出成功消息接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLogoutEvent(event: LogoutEvent) {
        updateLoginState()
    }

    fun updateLoginState() {
        val phone = SPUtils.getString(_mActivity, SPConstants.PHONE, null)
        // An absent or empty stored phone counts as logged out: the number is hidden, login is
        // shown and logout is hidden.
        if (TextUtils.isEmpty(phone)) {
            // 未登录
            getView()!!.findViewById<TextView>(R.id.tvPhoneNum).visibility = View.GONE
            getView()!!.findViewById<Button>(R.id.btLogin).visibility = View.VISIBLE
            getView()!!.findViewById<Button>(R.id.btLogout).visibility = View.GONE
        } else {
            getView()!!.findViewById<TextView>(R.id.tvPhoneNum).visibility = View.VISIBLE
            // Keeps the first three and last four characters, so "13812345678" is shown as
            // "138****5678".
            getView()!!.findViewById<TextView>(R.id.tvPhoneNum).text = phone!!.substring(0, 3) + "****" + phone.takeLast(4)
            getView()!!.findViewById<Button>(R.id.btLogin).visibility = View.GONE
            getView()!!.findViewById<Button>(R.id.btLogout).visibility = View.VISIBLE
        }
    }

    /**
     * Parses the stored USERCONFIG JSON with Gson on first use and caches it. It returns null
     * while no config is stored, and once a config is cached, later changes to the preference are
     * not re-read.
     */
    private fun getUserConfig(): UserConfig? {
        if (userConfig == null) {
            //用户配置
            val json = SPUtils.getString(_mActivity, SPConstants.USERCONFIG, null)
            if (!json.isNullOrEmpty()) {
                userConfig = Gson().fromJson(json, UserConfig::class.java)
            }
        }
        return userConfig
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so EventBus stops delivering events to a destroyed
        // fragment; the check keeps a repeated call from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Turns a color resource into an "#AARRGGBB" string with lowercase hex. Each channel is padded
     * to two digits, so 0xFF0A0B0C becomes "#ff0a0b0c".
     */
    fun changeColor(id: Int): String {
        val sColor = StringBuffer()
        val color = _mActivity.resources.getColor(id)
        val alpha = Color.alpha(color)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        sColor.append("#")
        sColor.append(Integer.toHexString(alpha).padStart(2, '0'))
        sColor.append(Integer.toHexString(red).padStart(2, '0'))
        sColor.append(Integer.toHexString(green).padStart(2, '0'))
        sColor.append(Integer.toHexString(blue).padStart(2, '0'))
        return sColor.toString()
    }
}
