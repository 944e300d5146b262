/*
 * Shows a full-screen splash, asks for phone-state and storage permissions, and on success moves
 * to the main screen through the presenter; if permission is denied it finishes instead. When no
 * user config JSON is held, it first injects the presenter and asks it to load the config, and
 * onGetUserConfig moves on to the main screen once the config arrives.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.Manifest
import android.view.WindowManager

import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.ui.presenter.SplashActivityPresenter

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SplashActivityPresenter::class)
class SplashActivity : RecycleBaseActivity<SplashActivityPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_splash
    }

    override fun initWindow() {
        super.initWindow()
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun initInject() {
        super.initInject()
    }

    private var userConfigJson: String? = null
    private val REQUEST_PERMISSION = 1001
    override fun loadData() {
        super.loadData()
        AndPermission.with(this)
            .requestCode(REQUEST_PERMISSION)
            .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback(object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

                    if (userConfigJson.isNullOrEmpty()) {
                        // Injection has to come before userConfig so the presenter's dependencies
                        // are ready for the request.
                        activityComponent.inject(presenter)
                        presenter.userConfig()
                    } else {
                        presenter.gotoMain()
                    }
                }

                override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                    // A denied permission ends the splash without reaching the main screen.
                    this@SplashActivity.finish()
                }
            })
            .start()
    }

    fun onGetUserConfig(data: UserConfig) {
        // The loaded config is not read here; its arrival only triggers the move to the main
        // screen.
        presenter.gotoMain()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
