package com.dorlalio.common.base

import android.app.ProgressDialog
import android.os.Bundle
import com.dorlalio.common.entity.eventbus.FinishEvent
import nucleus5.view.NucleusAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen base: builds the screen through the template methods below, in the order they are
 * declared, and owns the presenter named by @RequiresPresenter (null when there is none).
 */
abstract class BaseActivity<P : BasePresenter<*>> : NucleusAppCompatActivity<P>() {

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView because window features must be requested before content is
        // added.
        initWindow()
        setContentView(getLayoutId())
        // Injection comes before the view and data steps so those steps can use injected fields.
        initInject()
        initToolBar()
        initViews()
        setListeners()
        loadData()
    }

    abstract fun getLayoutId(): Int

    open fun initWindow() {}

    open fun initInject() {}

    open fun initToolBar() {}

    open fun initViews() {}

    open fun setListeners() {}

    open fun loadData() {}

    /** The system back key comes here too; by default it leaves the screen. */
    open fun onBackPressedSupport() {
        // super is the parent's handler here, so onBackPressed delegating to this method does not
        // recurse.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    /** Shows (show = true) or dismisses the screen's single modal progress dialog. */
    fun showProgressDialog(show: Boolean, msg: String, cancelable: Boolean, canceledOnTouchOutside: Boolean) {
        if (!show) {
            progressDialog?.dismiss()
        } else if (!isFinishing) {
            // The one dialog is made on first show and reused, so repeated calls never stack
            // dialogs.
            val dialog = progressDialog ?: ProgressDialog(this).also { progressDialog = it }
            dialog.setMessage(msg)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.show()
        }
    }

    /** A FinishEvent (a failed request that asked to finish) closes the screen in front. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishEvent) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Registered only from resume to pause, so screens in the back stack miss FinishEvents.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onDestroy() {
        // Dismissed so the dialog window does not outlive the activity.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
